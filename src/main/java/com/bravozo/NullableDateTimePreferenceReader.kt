/*
 * Reads an optional Joda DateTime stored as epoch milliseconds, turning a missing key or any
 * negative stored value into null.
 */
package com.bravozo

import android.content.SharedPreferences
import org.joda.time.DateTime

internal object NullableDateTimePreferenceReader : (SharedPreferences, String) -> DateTime? {
    override fun invoke(prefs: SharedPreferences, prefsKey: String): DateTime? {
        // A negative value marks an unset time
        val millis = prefs.getLong(prefsKey, -1).takeIf { it >= 0 }
        // For example, a stored 0 gives the epoch instant, while -1 gives null.
        return millis?.let(::DateTime)
    }
}
