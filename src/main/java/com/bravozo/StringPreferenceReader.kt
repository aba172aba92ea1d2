/*
 * Reads a string preference, returning the default when the key is absent or the lookup yields
 * null.
 */
package com.bravozo

import android.content.SharedPreferences

internal class StringPreferenceReader(private val defaultValue: String) : (SharedPreferences, String) -> String {
    override fun invoke(prefs: SharedPreferences, prefsKey: String) = prefs.getString(prefsKey, defaultValue) ?: defaultValue
}
