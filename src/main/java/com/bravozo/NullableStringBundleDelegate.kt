/*
 * Stores a nullable String under a Bundle key, with a default chosen by the caller that may be
 * null.
 */
package com.bravozo

import android.os.Bundle

class NullableStringBundleDelegate(
    defaultValue: String? = null,
    key: String? = null
): DefaultValueBundleDelegate<String?>(defaultValue, key) {
    /**
     * getString returns defaultValue when the key is absent or maps to null.
     */
    override fun Bundle.getValue(
        key: String,
        defaultValue: String?
    ): String? =
        getString(key, defaultValue)

    override fun Bundle.setValue(
        key: String,
        value: String?
    ) = putString(key, value)
}
