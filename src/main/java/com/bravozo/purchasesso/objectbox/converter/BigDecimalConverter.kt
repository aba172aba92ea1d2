/*
 * Stores BigDecimal properties as text so exact digits and scale survive an ObjectBox round trip.
 */
package com.bravozo.purchasesso.objectbox.converter

import io.objectbox.converter.PropertyConverter
import java.math.BigDecimal

/**
 * Maps [BigDecimal] to/from plain strings.
 */
class BigDecimalConverter : PropertyConverter<BigDecimal, String> {
    /**
     * Plain form avoids exponents: 1E+3 is stored as 1000.
     */
    override fun convertToDatabaseValue(entityProperty: BigDecimal?): String? = entityProperty?.toPlainString()
    
    override fun convertToEntityProperty(databaseValue: String?): BigDecimal? = databaseValue?.let(::BigDecimal)
    
}
