/*
 * Puts a Long under the given key through an editor; nothing is saved until the caller commits or
 * applies.
 */
package com.bravozo

import android.content.SharedPreferences

internal object LongPreferenceWriter : (SharedPreferences.Editor, String, Long) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: Long) {
        editor.putLong(prefsKey, value)
    }
}
