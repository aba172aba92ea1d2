/*
 * Reads and writes a string array in a Bundle under the given key for BundleDelegate.
 */
package com.bravozo

import android.os.Bundle

class StringArrayBundleDelegate(key: String? = null) : BundleDelegate<Array<String>>(key) {

    override fun Bundle.getValue(key: String): Array<String> = getStringArray(key) as Array<String>

    override fun Bundle.setValue(key: String, value: Array<String>) = putStringArray(key, value)
}
