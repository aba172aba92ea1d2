/*
 * Converts serial-number lists for Gson. Writing turns a non-empty list into a JSON array of plain
 * strings. Reading expects an array of objects and keeps each object's serialNumber string.
 */
package com.bravozo.api

import com.bravozo.extensions.getAsNullableString
import com.bravozo.extensions.takeIfNotEmpty
import com.bravozo.extensions.takeIfNotJsonNull
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SerialNumbersJsonAdapter: JsonSerializer<List<String>>, JsonDeserializer<List<String>> {

  override fun serialize(src: List<String>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
    // A null or empty list returns null rather than an empty array.
    return src?.takeIfNotEmpty()?.let { it.fold(JsonArray()) { acc, serial -> acc.add(serial); acc } }
  }

  /**
   * A JSON null yields an empty list.
   */
  override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): List<String> = json.takeIfNotJsonNull()?.asJsonArray?.let {
    it.map { it.asJsonObject }.fold(mutableListOf<String>()) { acc, jsonObject ->
      jsonObject.getAsNullableString("serialNumber")?.let { acc.add(it) }
      acc
    }
  } ?: emptyList()
}
