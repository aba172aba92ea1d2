package com.bravozo.purchasesso.activities.settings

import android.os.Bundle
import com.bravozo.purchasesso.BaseActivity

/** Hosts [SettingsFragment], an androidx `PreferenceFragment`, which goes through the framework fragment manager. */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
