/*
 * Converts Joda DateTime values to and from JSON strings for Gson, writing the full ISO-8601
 * date-time and reading any ISO form the Joda parser accepts.
 */
package com.bravozo.commons.datainterface.middleware.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class DateTimeConverter : JsonSerializer<DateTime>,
    JsonDeserializer<DateTime> {

    /**
     * Printed output always carries milliseconds and a zone offset.
     */
    private val dateTimeFormatter: DateTimeFormatter =
        ISODateTimeFormat.dateTime()

    /**
     * This parser is lenient, so it also accepts date-only or offset-less text; malformed text
     * throws from parseDateTime.
     */
    private val dateTimeParser: DateTimeFormatter =
        ISODateTimeFormat.dateTimeParser()

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement, typeOfT: Type,
        context: JsonDeserializationContext
    ): DateTime? {
        // An empty string yields null instead of a parse error.
        return if (json.asString != null
            && json.asString.isNotEmpty()
        ) {
            dateTimeParser.parseDateTime(json.asString)
        } else {
            null
        }
    }

    override fun serialize(
        src: DateTime, typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(dateTimeFormatter.print(src))
    }
}
