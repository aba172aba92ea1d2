/*
 * Stores a list of Parcelables in a Bundle under a key as a Parcelable array list.
 */
package com.bravozo

import android.os.Bundle
import android.os.Parcelable

class ParcelableListBundleDelegate<T: Parcelable>(
        key: String? = null): BundleDelegate<List<T>>(key) {

    override fun Bundle.getValue(key: String): List<T> {
        return getParcelableArrayList<T>(key) as List<T>
    }

    override fun Bundle.setValue(key: String, value: List<T>) {
        // Copies into an ArrayList because the Bundle call takes one.
        putParcelableArrayList(key, ArrayList(value))
    }
}
