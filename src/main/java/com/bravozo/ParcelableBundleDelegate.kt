/*
 * Stores one Parcelable value in a Bundle under a key by filling in the BundleDelegate get and put
 * hooks.
 */
package com.bravozo

import android.os.Bundle
import android.os.Parcelable

class ParcelableBundleDelegate<T: Parcelable>(
        key: String? = null): BundleDelegate<T>(key) {

    override fun Bundle.getValue(key: String): T {
        // Reads as plain Parcelable, then casts unchecked to T.
        return getParcelable<Parcelable>(key) as T
    }

    override fun Bundle.setValue(key: String, value: T) {
        putParcelable(key, value)
    }
}
