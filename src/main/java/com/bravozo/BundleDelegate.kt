package com.bravozo

import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Bundle property stored under [key], or under the property's name when [key] is null.
 */
abstract class BundleDelegate<T>(private val key: String?) : ReadWriteProperty<Bundle, T> {

    abstract fun Bundle.getValue(key: String): T

    abstract fun Bundle.setValue(key: String, value: T)

    override fun getValue(thisRef: Bundle, property: KProperty<*>): T = thisRef.getValue(key ?: property.name)

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) = thisRef.setValue(key ?: property.name, value)
}

/**
 * Bundle property that reads [defaultValue] when the bundle has none.
 */
abstract class DefaultValueBundleDelegate<T>(private val defaultValue: T, private val key: String?) : ReadWriteProperty<Bundle, T> {

    abstract fun Bundle.getValue(key: String, defaultValue: T): T

    abstract fun Bundle.setValue(key: String, value: T)

    override fun getValue(thisRef: Bundle, property: KProperty<*>): T = thisRef.getValue(key ?: property.name, defaultValue)

    override fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) = thisRef.setValue(key ?: property.name, value)
}
