/*
 * Reads and writes an Int under a Bundle key, with 0 as the default value.
 */
package com.bravozo

import android.os.Bundle

class IntBundleDelegate(
    defaultValue: Int = 0,
    key: String? = null
): DefaultValueBundleDelegate<Int>(defaultValue, key) {
    /**
     * getInt returns defaultValue when the key is absent.
     */
    override fun Bundle.getValue(
        key: String,
        defaultValue: Int
    ): Int = getInt(key, defaultValue)

    override fun Bundle.setValue(
        key: String,
        value: Int
    ) {
        putInt(key, value)
    }
}
