/*
 * Stores an enum as its constant's name. A null value removes the key, so readers then return
 * their default.
 */
package com.bravozo

import android.content.SharedPreferences

object NullableEnumPreferenceWriter : (SharedPreferences.Editor, String, Enum<*>?) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: Enum<*>?) {
        editor.putString(prefsKey, value?.name)
    }
}
