package com.bravozo

import android.content.SharedPreferences

internal class OnChangeListenerAdapter(private val listener: () -> Unit) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        listener()
    }
}
