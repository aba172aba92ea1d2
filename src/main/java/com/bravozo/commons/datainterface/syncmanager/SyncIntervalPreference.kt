/*
 * A settings preference that keeps a sync interval in minutes in the default shared preferences
 * and shows its label as the summary; writing syncInterval saves the value, then refreshes the
 * summary.
 */
package com.bravozo.commons.datainterface.syncmanager

import android.content.Context

import androidx.preference.Preference
import androidx.preference.PreferenceManager

import com.bravozo.commons.datainterface.R

class SyncIntervalPreference(context: Context) : Preference(context) {

    companion object {
        /**
         * 180 minutes, which is a key in options, so the default always has a label.
         */
        internal const val DEFAULT_SYNC_INTERVAL_MINUTES = 3 * 60
        internal const val SYNC_INTERVAL_PREFS_KEY = "sync.interval.prefs.key"
    }

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    var syncInterval: Int
        get() = prefs.getInt(SYNC_INTERVAL_PREFS_KEY, DEFAULT_SYNC_INTERVAL_MINUTES)
        set(value) {
            // apply() updates the in-memory value at once, so updateSummary reads the new interval
            // back.
            prefs.edit().putInt(SYNC_INTERVAL_PREFS_KEY, value).apply()
            updateSummary()
        }

    private fun updateSummary() {
        // An interval that is not an option key, such as 90, sets the summary to null.
        summary = options[syncInterval]
    }

    /**
     * Built anew on each access; keys are minutes.
     */
    val options: Map<Int, String>
        get() = mapOf(
            60 to context.getString(R.string.settings_sync_interval_minutes_60),
            2 * 60 to context.getString(R.string.settings_sync_interval_minutes_120),
            3 * 60 to context.getString(R.string.settings_sync_interval_minutes_180),
            6 * 60 to context.getString(R.string.settings_sync_interval_minutes_360),
            12 * 60 to context.getString(R.string.settings_sync_interval_minutes_720),
            24 * 60 to context.getString(R.string.settings_sync_interval_minutes_1440)
        )

    init {
        setTitle(R.string.settings_sync_interval_title)
        // Runs after prefs is set, since initializers run in declaration order.
        updateSummary()
    }
}
