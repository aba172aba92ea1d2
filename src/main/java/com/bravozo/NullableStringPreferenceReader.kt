/*
 * Reads a nullable string preference, returning the given default, which may itself be null, when
 * the key is absent.
 */
package com.bravozo

import android.content.SharedPreferences

internal class NullableStringPreferenceReader(private val defaultValue: String?) : (SharedPreferences, String) -> String? {
    override fun invoke(prefs: SharedPreferences, prefsKey: String) = prefs.getString(prefsKey, defaultValue)
}
