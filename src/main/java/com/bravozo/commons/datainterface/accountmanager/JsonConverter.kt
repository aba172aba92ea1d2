package com.bravozo.commons.datainterface.accountmanager

import com.bravozo.commons.datainterface.accountmanager.AuthenticationResponse.Organisation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Helper to make JSON conversions. This class is preinitialized.
 */
object JsonConverter {
    private val gson = Gson()

    private val permissionsMapType = object : TypeToken<Map<String, Organisation>>() {}.type
    private val sapUserIdsMapType = object : TypeToken<Map<String, Int>>() {}.type

    /**
     * Converts a JSON String to a Map containing Organisation objects.
     *
     * @param json The JSON representation of permissions.
     * @return The Map containing the converted data, as Organisation objects.
     */
    internal fun convertJsonToPermissionsMap(json: String): Map<String, Organisation> {
        return gson.fromJson(json, permissionsMapType)
    }

    /**
     * Converts a Map of Organisation objects into a JSON String.
     * @param permissionsMap The input Map to convert, containing Organisation objects.
     * @return The JSON representation of the Organisation Map.
     */
    internal fun convertPermissionsMapToJson(permissionsMap: Map<String, Organisation>): String {
        return gson.toJson(permissionsMap)
    }

    /**
     * Converts a JSON String to a Map containing Int objects.
     *
     * @param json The JSON representation of Employee IDs.
     * @return The Map containing the converted data, as Integers.
     */
    internal fun convertJsonToEmployeeIdsMap(json: String): Map<String, Int> {
        return gson.fromJson(json, sapUserIdsMapType)
    }

    /**
     * Converts a Map of Int objects into a JSON String.
     * @param employeeIdsMap The input Map to convert, containing Employee IDs stored as Integer objects.
     * @return The JSON representation of the employee ID Int values.
     */
    internal fun convertEmployeeIdsMapToJson(employeeIdsMap: Map<String, Int?>): String {
        return gson.toJson(employeeIdsMap)
    }
}
