package com.bravozo

import android.content.SharedPreferences

internal class SharedPrefsRegisterOnChangeListenerClosure(private val listener: () -> Unit) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, s: String?) {
        listener()
    }
}
