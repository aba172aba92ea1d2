/*
 * Builds a preference category that, once attached, adds three child entries (sync interval, sync
 * settings and a manual synchronize) and handles all of their clicks itself. While attached, it
 * listens for local broadcasts matching BravozoSyncManager.SYNC_BROADCAST_FILTER. Each broadcast
 * re-enables the synchronize entry and stamps its summary with the current time. onAttached must
 * run before any click or broadcast, because it initializes the lateinit fields, and onDetached
 * unregisters the receiver.
 */
package com.bravozo.commons.datainterface.syncmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager

import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class BravozoSyncPreferenceCategory : PreferenceCategory, Preference.OnPreferenceClickListener {
	/**
	 * Assigned only in onAttached, so a click that reaches it earlier throws an
	 * uninitialized-property error.
	 */
	private lateinit var syncIntervalPreference: SyncIntervalPreference
	/**
	 * Each constructor looks this up from the preference's own context instead of the nullable
	 * constructor argument.
	 */
	private val accountManager: BravozoAccountManager

	private lateinit var synchronizePreference: Preference
	private val broadcastReceiver = LastSyncReceiver()

	constructor(context: Context?) : super(context) {
		accountManager = BravozoAccountManager.get(this.context)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		accountManager = BravozoAccountManager.get(this.context)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		accountManager = BravozoAccountManager.get(this.context)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		accountManager = BravozoAccountManager.get(this.context)
	}

	override fun onAttached() {
		super.onAttached()

		setTitle(R.string.settings_category_synchronization_title)

		// Sync interval
		syncIntervalPreference = SyncIntervalPreference(context).apply {
			key = SYNC_INTERVAL_KEY
			setTitle(R.string.settings_sync_interval_title)
			onPreferenceClickListener = this@BravozoSyncPreferenceCategory
		}
		addPreference(syncIntervalPreference)

		// Sync settings screen
		Preference(context).apply {
			key = SETTINGS_KEY
			setTitle(R.string.settings_sync_settings_title)
			onPreferenceClickListener = this@BravozoSyncPreferenceCategory
			addPreference(this)
		}

		// "Synchronize" preference
		synchronizePreference = Preference(context).apply {
			key = SYNCHRONIZE_KEY
			setTitle(R.string.settings_sync_start_title)
			// The summary shows lastSyncDate in long date-time format. It falls back to the
			// "never" string when there is no sync manager or no recorded date.
			setSummary(context.getString(R.string.settings_sync_start_summary, accountManager.syncManager?.lastSyncDate?.toString(DateTimeFormat.longDateTime())
				?: context.getString(R.string.sync_indicator_last_sync_never)))
			onPreferenceClickListener = this@BravozoSyncPreferenceCategory
			addPreference(this)
		}

		// Broadcast receiver for quick last sync updates
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, BravozoSyncManager.SYNC_BROADCAST_FILTER)
	}

	override fun onDetached() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
		super.onDetached()
	}

	// Sync preference on-click
	override fun onPreferenceClick(preference: Preference?): Boolean {
		// Returning true marks the click as handled, and keys not listed here fall through to
		// false.
		when (preference?.key) {
			SETTINGS_KEY -> {
				accountManager.syncManager?.openSyncSettingsScreen()
				return true
			}
			SYNC_INTERVAL_KEY -> {
				AlertDialog.Builder(context).setTitle(R.string.settings_sync_interval_title).apply {
					// The dialog labels come from options.values, and the tapped index i is mapped
					// back to a key by its position in options.keys. Both must iterate in the same
					// order, or the wrong interval is saved before startSync runs.
					setItems(syncIntervalPreference.options.values.toTypedArray()) { _, i ->
						syncIntervalPreference.syncInterval = syncIntervalPreference.options.keys.elementAt(i)
						accountManager.syncManager?.startSync()
					}
					create().show()
				}
				return true
			}
			SYNCHRONIZE_KEY -> {
				// Without a sync manager, the click counts as handled but the entry stays
				// unchanged.
				val syncManager = accountManager.syncManager ?: return true
				synchronizePreference.apply {
					// The entry stays disabled with a "syncing" summary until LastSyncReceiver
					// gets a broadcast, which is the only place it is re-enabled.
					isEnabled = false
					setSummary(R.string.sync_indicator_state_syncing)
				}
				syncManager.startSyncNow()
				return true
			}
		}
		return false
	}

	// Updates the "Synchronize" summary with the current time when a sync broadcast arrives
	private inner class LastSyncReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			synchronizePreference.apply {
				// This uses the current time rather than the manager's lastSyncDate. A null
				// context leaves the summary null.
				setSummary(context?.getString(R.string.settings_sync_start_summary, LocalDateTime().toString(DateTimeFormat.longDateTime())))
				isEnabled = true
			}
		}
	}

	companion object {
		/**
		 * These keys let onPreferenceClick tell the three child entries apart.
		 */
		private const val SETTINGS_KEY = "set_sync_settings"
		private const val SYNC_INTERVAL_KEY = "set_sync_interval"
		private const val SYNCHRONIZE_KEY = "set_sync_start"
	}
}
