/*
 * Stores a string set under the key. Passing null removes the key rather than storing an empty
 * set.
 */
package com.bravozo

import android.content.SharedPreferences

internal object StringSetPreferenceWriter : (SharedPreferences.Editor, String, Set<String>?) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor, prefsKey: String, value: Set<String>?) {
        editor.putStringSet(prefsKey, value)
    }
}
