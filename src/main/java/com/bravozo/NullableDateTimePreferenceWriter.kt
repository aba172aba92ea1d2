/*
 * Stores an optional DateTime as epoch milliseconds, writing -1 for null so the matching reader
 * returns null.
 */
package com.bravozo

import android.content.SharedPreferences
import org.joda.time.DateTime

internal object NullableDateTimePreferenceWriter : (SharedPreferences.Editor, String, DateTime?) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: DateTime?) {
        editor.putLong(prefsKey, value?.millis ?: -1L)
    }
}
