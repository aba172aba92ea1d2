/*
 * Persists a Gson JsonArray as JSON text and parses it back into a tree on load.
 */
package com.bravozo.purchasesso.objectbox.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import io.objectbox.converter.PropertyConverter

/**
 * Converts [JsonArray] to/from JSON string for persistence.
 */
class JsonArrayConverter : PropertyConverter<JsonArray, String> {
    /**
     * Default settings escape HTML characters such as < as unicode escapes, which parse back
     * unchanged.
     */
    private val gson: Gson = GsonBuilder().create()
    
    override fun convertToDatabaseValue(entityProperty: JsonArray?): String? = entityProperty?.let { gson.toJson(it) }
    
    override fun convertToEntityProperty(databaseValue: String?): JsonArray? = databaseValue?.let { gson.fromJson(
        it, JsonArray::class.java
    ) }
    
}
