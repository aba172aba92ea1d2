package com.bravozo

import android.os.Parcel
import android.os.Parcelable

/** Writes [values] one after the other, each with [Parcel.writeValue]. */
fun Parcel.writeValues(vararg values: Any?) = values.forEach(::writeValue)

/** Reads the next value that [Parcel.writeValue] wrote. */
@Suppress("UNCHECKED_CAST")
fun <T> Parcel.readNext(): T = readValue(BundleDelegate::class.java.classLoader) as T

inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
