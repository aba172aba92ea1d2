/*
 * Converts java.util.Date to and from a year-month-day JSON string for Gson, and serves as both
 * its serializer and its deserializer.
 */
package com.bravozo.ui.udf

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateDeserializer : JsonSerializer<Date>, JsonDeserializer<Date> {

	companion object {
		// SimpleDateFormat is not thread-safe: one per call
		private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
	}

	override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
		val data = json?.asString
		return if (data != null) {
			// Text that does not match the pattern throws ParseException, and the parsed value
			// falls at midnight in the JVM's default time zone.
			dateFormat.parse(data)
		} else {
			null
		}
	}

	override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? {
		// Formatting drops the time of day, so a serialize-then-deserialize round trip keeps only
		// the calendar date.
		val data: String? = src?.let { dateFormat.format(src) }
		return if (data != null) {
			context.serialize(data)
		} else {
			null
		}
	}
}
