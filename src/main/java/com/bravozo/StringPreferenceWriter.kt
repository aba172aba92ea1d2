/*
 * Stores a string under the key. Passing null removes the key, so readers fall back to their
 * defaults.
 */
package com.bravozo

import android.content.SharedPreferences

internal object StringPreferenceWriter : (SharedPreferences.Editor, String, String?) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: String?) {
        editor.putString(prefsKey, value)
    }
}
