/*
 * Stores a nullable Serializable of type T under a Bundle key.
 */
package com.bravozo

import android.os.Bundle
import java.io.Serializable

class NullableSerializableBundleDelegate<T : Serializable>(
    key: String? = null
) : BundleDelegate<T?>(key) {
    /**
     * A missing key gives null; the cast to T is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun Bundle.getValue(
        key: String
    ): T? =
        getSerializable(key) as? T

    override fun Bundle.setValue(
        key: String,
        value: T?
    ) = putSerializable(key, value)
}
