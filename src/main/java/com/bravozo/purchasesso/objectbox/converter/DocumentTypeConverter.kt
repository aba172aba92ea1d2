/*
 * Stores a DocumentType as its value string and rebuilds it through DocumentType.fromValue when
 * read back.
 */
package com.bravozo.purchasesso.objectbox.converter

import com.bravozo.commons.datainterface.mashable.DocumentType
import io.objectbox.converter.PropertyConverter

/**
 * Converts [DocumentType] to/from string.
 */
class DocumentTypeConverter : PropertyConverter<DocumentType, String> {
    override fun convertToDatabaseValue(entityProperty: DocumentType?): String? = entityProperty?.value
    
    /**
     * A null column stays null and never reaches fromValue.
     */
    override fun convertToEntityProperty(databaseValue: String?): DocumentType? = databaseValue?.let {
        DocumentType.fromValue(
            it
        )
    }
    
}
