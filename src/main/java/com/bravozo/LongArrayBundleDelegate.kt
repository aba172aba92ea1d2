/*
 * Reads and writes a LongArray under a Bundle key, with an empty array as the default value.
 */
package com.bravozo

import android.os.Bundle

class LongArrayBundleDelegate(
    defaultValue: LongArray = LongArray(0),
    key: String? = null
) : DefaultValueBundleDelegate<LongArray>(defaultValue, key) {
    /**
     * A missing key makes getLongArray return null, and defaultValue is used instead.
     */
    override fun Bundle.getValue(
        key: String,
        defaultValue: LongArray
    ): LongArray = getLongArray(key) ?: defaultValue

    override fun Bundle.setValue(
        key: String,
        value: LongArray
    ) = putLongArray(key, value)
}
