/*
 * Reads a Long preference by key, returning the constructor's default when the key is absent.
 */
package com.bravozo

import android.content.SharedPreferences

internal class LongPreferenceReader(private val defaultValue: Long) : (SharedPreferences, String) -> Long {
    override fun invoke(prefs: SharedPreferences, prefsKey: String) = prefs.getLong(prefsKey, defaultValue)
}
