/*
 * Stores one Serializable value in a Bundle under a key by filling in the BundleDelegate get and
 * put hooks.
 */
package com.bravozo

import android.os.Bundle
import java.io.Serializable

class SerializableBundleDelegate<T: Serializable>(
        key: String? = null): BundleDelegate<T>(key) {

    override fun Bundle.getValue(key: String): T {
        // Unchecked cast of the stored value to T.
        return getSerializable(key) as T
    }

    override fun Bundle.setValue(key: String, value: T) {
        putSerializable(key, value)
    }
}
