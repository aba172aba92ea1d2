/*
 * Reads a string set, returning the non-null default when the key is absent or the lookup yields
 * null.
 */
package com.bravozo

import android.content.SharedPreferences

internal class StringSetPreferenceReader(private val defaultValue: Set<String>) : (SharedPreferences, String) -> Set<String> {
    override fun invoke(prefs: SharedPreferences, prefsKey: String): Set<String> {
        return prefs.getStringSet(prefsKey, defaultValue) ?: defaultValue
    }
}
