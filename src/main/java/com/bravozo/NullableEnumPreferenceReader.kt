/*
 * Reads an enum stored as its constant's name. It falls back to the default when the key is
 * missing or the name matches no constant of enumClass.
 */
package com.bravozo

import android.content.SharedPreferences

class NullableEnumPreferenceReader<E : Enum<E>>(
    private val defaultValue: E?,
    private val enumClass: Class<E>
) : (SharedPreferences, String) -> E? {
    override fun invoke(prefs: SharedPreferences, prefsKey: String): E? {
        // The stored value is the constant's name
        return prefs.getString(prefsKey, null)?.let { name -> enumClass.enumConstants.firstOrNull { it.name == name } } ?: defaultValue
    }
}
