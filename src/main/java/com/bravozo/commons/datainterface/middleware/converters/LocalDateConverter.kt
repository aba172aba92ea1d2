/*
 * Converts Joda LocalDate values to and from JSON strings for Gson. Reading tries the plain date
 * pattern first and, if that fails, a pattern that also expects a literal midnight UTC time
 * suffix. Writing always uses the plain pattern, so a value read in the long form is written back
 * in the short form.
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

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

internal class LocalDateConverter : JsonSerializer<LocalDate>,
    JsonDeserializer<LocalDate> {

    private val dateTimeFormatter: DateTimeFormatter =
        DateTimeFormat.forPattern(PATTERN)
    private val backupDateTimeFormatter: DateTimeFormatter =
        DateTimeFormat.forPattern(BACKUP_PATTERN)

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement, typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDate? {
        // An empty string gives null rather than a parse error.
        return if (json.asString != null
            && json.asString.isNotEmpty()
        ) {
            try {
                dateTimeFormatter.parseLocalDate(json.asString)
            } catch (e: IllegalArgumentException) {
                // Only inputs ending in exactly T00:00:00.000Z match here; if this also fails, its
                // IllegalArgumentException propagates out of deserialize.
                backupDateTimeFormatter.parseLocalDate(json.asString)
            }
        } else {
            null
        }
    }

    override fun serialize(
        src: LocalDate, typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(dateTimeFormatter.print(src))
    }

    companion object {
        private var PATTERN = "yyyy-MM-dd"
            private set
        private var BACKUP_PATTERN = "yyyy-MM-dd'T00:00:00.000Z'"
            private set
    }
}
