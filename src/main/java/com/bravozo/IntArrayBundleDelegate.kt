/*
 * Reads and writes an IntArray under a Bundle key, with an empty array as the default value.
 */
package com.bravozo

import android.os.Bundle

class IntArrayBundleDelegate(
    defaultValue: IntArray = IntArray(0),
    key: String? = null
) : DefaultValueBundleDelegate<IntArray>(defaultValue, key) {
    /**
     * A missing key makes getIntArray return null, and defaultValue is used instead.
     */
    override fun Bundle.getValue(
        key: String,
        defaultValue: IntArray
    ): IntArray = getIntArray(key) ?: defaultValue

    override fun Bundle.setValue(
        key: String,
        value: IntArray
    ) = putIntArray(key, value)
}
