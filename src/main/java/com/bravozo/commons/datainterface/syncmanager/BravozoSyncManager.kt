package com.bravozo.commons.datainterface.syncmanager

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings

import androidx.preference.PreferenceManager

import com.bravozo.commons.datainterface.R

import org.joda.time.DateTime

/**
 * Controls Android's synchronization of the signed-in [account]: periodic sync at the interval chosen in the
 * settings, a sync on request and stopping it on logout. Android runs the sync itself through [BravozoSyncService].
 */
class BravozoSyncManager(context: Context, private val account: Account) {

    companion object {
        // The local broadcasts BravozoSyncAdapter sends about a sync
        val SYNC_BROADCAST_FILTER = IntentFilter().apply {
            addAction("com.bravozo.sync.status.began")
            addAction("com.bravozo.sync.status.success")
            addAction("com.bravozo.sync.status.failed")
        }

        // Default preferences key of the time (ms) of the last successful sync, written by BravozoSyncAdapter
        internal const val LAST_SYNC_PREFS_KEY = "sync.last.success.prefs.key"
    }

    private val context = context.applicationContext
    private val authority = context.getString(R.string.sync_content_authority)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(this.context)

    /**
     * The time of the last successful sync, null when there was none.
     */
    val lastSyncDate: DateTime?
        get() = prefs.getLong(LAST_SYNC_PREFS_KEY, 0L).takeIf { it > 0L }?.let { DateTime(it) }

    /**
     * Turns on the periodic sync at the interval of [SyncIntervalPreference] (a new interval replaces the old one).
     */
    fun startSync() {
        val minutes = prefs.getInt(SyncIntervalPreference.SYNC_INTERVAL_PREFS_KEY, SyncIntervalPreference.DEFAULT_SYNC_INTERVAL_MINUTES)
        ContentResolver.setIsSyncable(account, authority, 1)
        ContentResolver.setSyncAutomatically(account, authority, true)
        ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, minutes * 60L)
    }

    /**
     * Asks Android to sync right now.
     */
    fun startSyncNow() {
        ContentResolver.setIsSyncable(account, authority, 1)
        ContentResolver.requestSync(account, authority, Bundle().apply {
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        })
    }

    /**
     * Turns off the periodic sync, cancels a running one and then calls [onStopped].
     */
    fun stopSync(onStopped: () -> Unit) {
        ContentResolver.removePeriodicSync(account, authority, Bundle.EMPTY)
        ContentResolver.setSyncAutomatically(account, authority, false)
        ContentResolver.cancelSync(account, authority)
        onStopped()
    }

    fun isSyncRunning(): Boolean = ContentResolver.isSyncActive(account, authority)

    /**
     * Opens Android's sync settings for this app's data.
     */
    fun openSyncSettingsScreen() {
        context.startActivity(
            Intent(Settings.ACTION_SYNC_SETTINGS)
                .putExtra(Settings.EXTRA_AUTHORITIES, arrayOf(authority))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
