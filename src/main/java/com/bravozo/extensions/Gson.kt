/*
 * Kotlin shortcuts over Gson. The registration helpers take the Java class from the reified type
 * argument. The JsonObject readers come in three kinds. Strict readers go through getOrThrow and
 * fail when a member is absent. Nullable readers go through takeIfNotJsonNull and return null when
 * a member is absent or JSON null. Defaulted readers replace that null with the caller's value.
 */
package com.bravozo.extensions

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import java.math.BigDecimal

/**
 * T::class.java erases type arguments, so a generic T registers its raw class; Gson's
 * registerTypeAdapter then matches that exact type, not subclasses.
 */
inline fun <reified T> GsonBuilder.registerTypeAdapter(typeAdapter: TypeAdapter<T>): GsonBuilder {
    return registerTypeAdapter(T::class.java, typeAdapter)
}

/**
 * A must implement both interfaces, so one registration covers reading and writing T.
 */
inline fun <reified T, A> GsonBuilder.registerTypeAdapter(typeAdapter: A): GsonBuilder
        where A : JsonSerializer<T>, A : JsonDeserializer<T> {
    return registerTypeAdapter(T::class.java, typeAdapter)
}

inline fun <reified T> GsonBuilder.registerJsonSerializer(jsonSerializer: JsonSerializer<T>): GsonBuilder {
    return registerTypeAdapter(T::class.java, jsonSerializer)
}

inline fun <reified T> GsonBuilder.registerJsonDeserializer(jsonDeserializer: JsonDeserializer<T>): GsonBuilder {
    return registerTypeAdapter(T::class.java, jsonDeserializer)
}

/**
 * Turning JsonNull into Kotlin null lets the readers chain with ?. and fall back with ?: in a
 * single expression.
 */
fun <T : JsonElement> T.takeIfNotJsonNull() = if (isJsonNull) null else this

/**
 * A member explicitly set to JSON null is present, so it passes this check, and the typed accessor
 * that follows decides what happens.
 */
fun JsonObject.getOrThrow(memberName: String) = get(memberName)
        ?: throw Exception("JSON member '$memberName' doesn't exist.")

fun JsonObject.getAsString(memberName: String): String = getOrThrow(memberName).asString

fun JsonObject.getAsNullableString(memberName: String): String? =
        get(memberName)?.takeIfNotJsonNull()?.asString

fun JsonObject.getAsNullableString(memberName: String, defaultValue: String): String =
        getAsNullableString(memberName) ?: defaultValue

fun JsonObject.getAsInt(memberName: String) = getOrThrow(memberName).asInt

fun JsonObject.getAsNullableInt(memberName: String) =
        get(memberName)?.takeIfNotJsonNull()?.asInt

/**
 * The default covers only a missing or null member: {"n":null} gives 5 for a default of 5, while a
 * value that cannot convert still throws.
 */
fun JsonObject.getAsNullableInt(memberName: String, defaultValue: Int): Int =
        getAsNullableInt(memberName) ?: defaultValue

fun JsonObject.getAsLong(memberName: String) = getOrThrow(memberName).asLong

fun JsonObject.getAsNullableLong(memberName: String) =
        get(memberName)?.takeIfNotJsonNull()?.asLong

fun JsonObject.getAsNullableLong(memberName: String, defaultValue: Long): Long =
        getAsNullableLong(memberName) ?: defaultValue

fun JsonObject.getAsBigDecimal(memberName: String): BigDecimal = getOrThrow(memberName).asBigDecimal

fun JsonObject.getAsNullableBigDecimal(memberName: String) =
        get(memberName)?.takeIfNotJsonNull()?.asBigDecimal

fun JsonObject.getAsNullableBigDecimal(memberName: String, defaultValue: BigDecimal): BigDecimal =
        getAsNullableBigDecimal(memberName) ?: defaultValue

fun JsonObject.getAsBoolean(memberName: String) = getOrThrow(memberName).asBoolean

fun JsonObject.getAsNullableBoolean(memberName: String) =
        get(memberName)?.takeIfNotJsonNull()?.asBoolean

fun JsonObject.getAsNullableBoolean(memberName: String, defaultValue: Boolean): Boolean =
        getAsNullableBoolean(memberName) ?: defaultValue

fun JsonObject.getAsNullableDouble(memberName: String): Double? =
        get(memberName)?.takeIfNotJsonNull()?.asDouble

fun JsonObject.getAsNullableDouble(memberName: String, defaultValue: Double): Double =
        getAsNullableDouble(memberName) ?: defaultValue

fun JsonObject.getAsDouble(memberName: String): Double = getOrThrow(memberName).asDouble

/**
 * Returning null for an empty array lets callers treat [] like an absent array with ?. or ?:.
 */
fun JsonArray.takeIfNotEmpty() = if (size() == 0) null else this
