/*
 * Stores Joda DateTime properties as ISO-8601 text with milliseconds and offset, using one shared
 * formatter for both directions.
 */
package com.bravozo.purchasesso.objectbox.converter

import io.objectbox.converter.PropertyConverter
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Converts [DateTime] to/from ISO-8601 strings.
 */
class DateTimeConverter : PropertyConverter<DateTime, String> {
    private val format = ISODateTimeFormat.dateTime()
    
    override fun convertToDatabaseValue(entityProperty: DateTime?): String? = entityProperty?.let { format.print(it) }
    
    /**
     * Parsing keeps the instant but returns it in the default zone, since offset parsing isn't
     * enabled.
     */
    override fun convertToEntityProperty(databaseValue: String?): DateTime? = databaseValue?.let(
        format::parseDateTime
    )
    
}
