/*
 * Stores a nullable list of Parcelables under a Bundle key as an ArrayList.
 */
package com.bravozo

import android.os.Bundle
import android.os.Parcelable

class NullableParcelableListBundleDelegate<T : Parcelable>(
    key: String? = null
) : BundleDelegate<List<T>?>(key) {
    override fun Bundle.getValue(
        key: String
    ): List<T>? =
        getParcelableArrayList<T>(key).takeIf { it is List<T> }

    /**
     * putParcelableArrayList takes an ArrayList, so the list is copied into one; a null list is
     * stored as null.
     */
    override fun Bundle.setValue(
        key: String,
        value: List<T>?
    ) = putParcelableArrayList(key, value?.let { ArrayList(it) })
}
