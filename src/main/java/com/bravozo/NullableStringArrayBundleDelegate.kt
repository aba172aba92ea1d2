/*
 * Stores a nullable String array under a Bundle key; an absent key reads back as null.
 */
package com.bravozo

import android.os.Bundle

class NullableStringArrayBundleDelegate(
    key: String? = null
) : BundleDelegate<Array<String>?>(key) {
    override fun Bundle.getValue(
        key: String
    ): Array<String>? =
        getStringArray(key)

    override fun Bundle.setValue(
        key: String,
        value: Array<String>?
    ) = putStringArray(key, value)
}
