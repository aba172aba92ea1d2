/*
 * Provides a base for typed settings objects whose properties read and write the app's default
 * SharedPreferences through Kotlin property delegates. Subclasses declare properties such as `var
 * count by intPreference(0)`, and each factory builds a `Preference` delegate from a read lambda
 * and a write lambda for one value type. Every read goes to the preferences store, and every write
 * opens an editor, writes the value and applies it. Callers can also register change listeners,
 * unregister them, or clear every stored key.
 */
package com.bravozo

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import org.joda.time.DateTime
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class SharedPrefs(context: Context) {
  /**
   * A null key makes the delegate use the property's own name, so `var lastSync by
   * longPreference(0)` is stored under "lastSync". Renaming such a property therefore loses the
   * value stored under its old name.
   */
  inner class Preference<T>(
    private val key: String?,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> Unit,
  ) :
    ReadWriteProperty<SharedPrefs, T> {
    override fun getValue(thisRef: SharedPrefs, property: KProperty<*>): T =
      prefs.read(key ?: property.name)

    override fun setValue(thisRef: SharedPrefs, property: KProperty<*>, value: T) {
      val editor = prefs.edit()
      editor.write(key ?: property.name, value)
      // apply() updates the in-memory values at once and writes to disk in the background, so it
      // reports no write failure to the caller.
      editor.apply()
    }
  }

  private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  /**
   * The adapter, not the lambda, is what gets registered. Callers must keep the returned object,
   * both to pass it to unregisterOnChangeListener and because SharedPreferences holds its
   * listeners only weakly.
   */
  fun registerOnChangeListener(listener: () -> Unit): SharedPreferences.OnSharedPreferenceChangeListener {
    val adaptedListener = OnChangeListenerAdapter(listener)
    prefs.registerOnSharedPreferenceChangeListener(adaptedListener)
    return adaptedListener
  }

  fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
    prefs.unregisterOnSharedPreferenceChangeListener(listener)
  }

  fun clearPreferences() {
    prefs.edit().clear().apply()
  }

  protected fun booleanPreference(defaultValue: Boolean, key: String? = null): Preference<Boolean> =
    Preference(key, { getBoolean(it, defaultValue) }, { key, value -> putBoolean(key, value) })

  /**
   * The default DateTime.now() is evaluated once, when the delegate is created. While the key is
   * missing, every read returns that same creation time, not the current time.
   */
  protected fun dateTimePreference(
    defaultValue: DateTime = DateTime.now(),
    key: String? = null,
  ): Preference<DateTime> =
    Preference(
      key,
      { DateTime(getLong(it, defaultValue.millis)) },
      { key, value -> putLong(key, value.millis) },
    )

  protected fun nullableDateTimePreference(
    defaultValue: DateTime? = null,
    key: String? = null,
  ): Preference<DateTime?> =
    Preference(key, { NullableDateTimePreferenceReader(this, it) ?: defaultValue }, NullableDateTimePreferenceWriter)

  protected fun floatPreference(defaultValue: Float, key: String? = null): Preference<Float> =
    Preference(key, { getFloat(it, defaultValue) }, { key, value -> putFloat(key, value) })

  protected fun intPreference(defaultValue: Int, key: String? = null): Preference<Int> =
    Preference(key, { getInt(it, defaultValue) }, { key, value -> putInt(key, value) })

  protected fun longPreference(defaultValue: Long, key: String? = null): Preference<Long> =
    Preference(key, LongPreferenceReader(defaultValue), LongPreferenceWriter)

  protected fun stringPreference(defaultValue: String, key: String? = null): Preference<String> =
    Preference(key, StringPreferenceReader(defaultValue), StringPreferenceWriter)

  protected fun nullableStringPreference(defaultValue: String? = null, key: String? = null): Preference<String?> =
    Preference(key, NullableStringPreferenceReader(defaultValue), StringPreferenceWriter)

  protected fun stringSetPreference(
    defaultValue: Set<String>,
    key: String? = null,
  ): Preference<Set<String>> =
    Preference(key, StringSetPreferenceReader(defaultValue), StringSetPreferenceWriter)

  protected fun nullableStringSetPreference(
    defaultValue: Set<String>? = null,
    key: String? = null,
  ): Preference<Set<String>?> =
    Preference(key, NullableStringSetPreferenceReader(defaultValue), StringSetPreferenceWriter)

  /**
   * The enum is stored by its constant name. A missing key, or a stored name that matches no
   * constant, such as one left behind after a constant was renamed, reads back as defaultValue.
   * The function is inline and reified because enumValues<E>() needs the concrete enum type.
   */
  protected inline fun <reified E : Enum<E>> enumPreference(
    defaultValue: E,
    key: String? = null,
  ): Preference<E> =
    Preference(
      key,
      { getString(it, null)?.let { symbol -> enumValues<E>().firstOrNull { value -> value.name == symbol } } ?: defaultValue },
      { key, value -> putString(key, value.name) },
    )

  protected inline fun <reified E : Enum<E>> nullableEnumPreference(
    defaultValue: E? = null,
    key: String? = null,
  ): Preference<E?> =
    Preference(key, NullableEnumPreferenceReader(defaultValue, E::class.java), NullableEnumPreferenceWriter)
}
