/*
 * Chooses the concrete UDF subtype for a JSON object from its "dataType" field, then passes the
 * same object back to Gson's context to be deserialized as that subtype. A non-empty
 * "possibleValues" array is checked first and turns a string field into a dropdown. Any data type
 * without a matching branch yields null, so callers receive null entries.
 */
package com.bravozo.ui.udf

import com.bravozo.ui.udf.UDF.UDFDate
import com.bravozo.ui.udf.UDF.UDFDouble
import com.bravozo.ui.udf.UDF.UDFInt32
import com.bravozo.ui.udf.UDF.UDFString
import com.bravozo.ui.udf.UDF.UDFStringDropdown
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * `UDFDeserializer.kt`
 *
 * Custom class for deserializing the JSON of `UDF`s to the correct [UDF] type.
 */
class UDFDeserializer : JsonDeserializer<UDF<*>?> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): UDF<*>? {
    val jsonObject = json?.asJsonObject ?: return null

    // An absent or empty array falls through, so {"dataType": TYPE_STRING, "possibleValues": []}
    // becomes a plain UDFString.
    if (jsonObject.has("possibleValues") && jsonObject["possibleValues"].asJsonArray.size() != 0)
      // Non-string data types that carry values return null here rather than reaching the plain
      // branches below.
      return when (jsonObject["dataType"].asString) {
        UDF.TYPE_STRING -> context.deserialize<UDFStringDropdown>(
          jsonObject,
          object : TypeToken<UDFStringDropdown>() {}.type
        )
        else -> null
      }

    return when (jsonObject["dataType"].asString) {
      UDF.TYPE_STRING -> context.deserialize<UDFString>(
        jsonObject,
        object : TypeToken<UDFString>() {}.type
      )
      UDF.TYPE_INT32 -> context.deserialize<UDFInt32>(
        jsonObject,
        object : TypeToken<UDFInt32>() {}.type
      )
      UDF.TYPE_DOUBLE -> context.deserialize<UDFDouble>(
        jsonObject,
        object : TypeToken<UDFDouble>() {}.type
      )
      UDF.TYPE_DATE -> context.deserialize<UDFDate>(
        jsonObject,
        object : TypeToken<UDFDate>() {}.type
      )
      else -> null
    }
  }
}
