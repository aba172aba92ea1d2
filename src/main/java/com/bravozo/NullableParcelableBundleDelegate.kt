/*
 * Stores a nullable Parcelable of type T under a Bundle key.
 */
package com.bravozo

import android.os.Bundle
import android.os.Parcelable

class NullableParcelableBundleDelegate<T : Parcelable>(
    key: String? = null
) : BundleDelegate<T?>(key) {
    /**
     * Reads the value as a Parcelable and casts it to T without a check; a missing key gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun Bundle.getValue(
        key: String): T? =
        getParcelable<Parcelable>(key) as? T

    override fun Bundle.setValue(
        key: String,
        value: T?
    ): Unit = putParcelable(key, value)
}
