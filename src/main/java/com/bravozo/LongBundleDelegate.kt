/*
 * Reads and writes a Long under a Bundle key, with 0 as the default value.
 */
package com.bravozo

import android.os.Bundle

class LongBundleDelegate(
    defaultValue: Long = 0L,
    key: String? = null
) : DefaultValueBundleDelegate<Long>(defaultValue, key) {
    /**
     * getLong returns defaultValue when the key is absent.
     */
    override fun Bundle.getValue(
        key: String,
        defaultValue: Long
    ): Long = getLong(key, defaultValue)

    override fun Bundle.setValue(
        key: String,
        value: Long
    ) {
        putLong(key, value)
    }
}
