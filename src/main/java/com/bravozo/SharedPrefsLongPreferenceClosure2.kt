package com.bravozo

import android.content.SharedPreferences

internal object SharedPrefsLongPreferenceClosure2 : (SharedPreferences.Editor, String, Long) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: Long) {
        editor.putLong(prefsKey, value)
    }
}
