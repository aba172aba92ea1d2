/*
 * Lets greenDAO store a DocumentType property as its string value column and rebuild it when
 * reading.
 */
package com.bravozo.purchasesso.db.converters

import com.bravozo.commons.datainterface.mashable.DocumentType
import org.greenrobot.greendao.converter.PropertyConverter

class DocumentTypeConverter : PropertyConverter<DocumentType, String> {
    override fun convertToDatabaseValue(entityProperty: DocumentType?): String? = entityProperty?.value

    /**
     * Null columns stay null, and non-null strings are resolved through DocumentType.fromValue.
     */
    override fun convertToEntityProperty(databaseValue: String?): DocumentType? = databaseValue?.let { DocumentType.fromValue(it) }
}
