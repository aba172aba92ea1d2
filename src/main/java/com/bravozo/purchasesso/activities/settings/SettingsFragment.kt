/*
 * Builds the settings screen from a preference XML, sets titles and summaries, and keeps the
 * default-organisation list in step with the saved organisations. onCreate registers a local
 * broadcast receiver for the sync-success action and starts a first load. Each load reads
 * organisations off the main thread, then rebuilds the list preference's entries, value and
 * summary. onDestroy cancels the latest pending load and unregisters the receiver, undoing what
 * onCreate set up.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragment
import androidx.preference.SwitchPreference

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.syncmanager.BravozoSyncPreferenceCategory
import com.bravozo.extensions.addActions
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.RemoteConfig
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.utils.preferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

class SettingsFragment : PreferenceFragment() {
    private var broadcastReceiver: BroadcastReceiver? = null
    private var organisationsJob: Job? = null
    private val accountManager by inject<BravozoAccountManager>()
    private val broadcastManager by inject<LocalBroadcastManager>()
    private val database: DbHandler by lazy(DbHandlerInjection(this, ""))
    internal val prefs: Prefs by lazy(PrefsInjection(this, ""))
    internal val remoteConfig: RemoteConfig by lazy(RemoteConfigInjection(this, ""))

    /**
     * Lazy, so the lookup runs once and its result is cached; a read made before the XML is added
     * would keep null for the fragment's lifetime.
     */
    private val defaultOrganisationPreference
        by lazy { findPreference<ListPreference>(R.string.settings_general_default_organization_key) }

    /**
     * Written only on the main thread by loadOrganisations and read when the list preference is
     * rebuilt.
     */
    internal var organisations: List<Organisation> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        // Only this action triggers a reload, so the list refreshes after each successful sync.
        filter.addActions("com.bravozo.sync.status.success")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                loadOrganisations()
            }
        }
        broadcastManager.registerReceiver(receiver, filter)
        // Kept so onDestroy can unregister the same instance.
        broadcastReceiver = receiver
        // Loads at once rather than waiting for the first sync broadcast.
        loadOrganisations()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_general)

        // Preference category: General
        findPreference<PreferenceCategory>(R.string.settings_category_general_key)
            ?.setTitle(R.string.settings_category_general_title)

        // General: Default organization
        defaultOrganisationPreference?.let { preference ->
            preference.setTitle(R.string.settings_general_default_organization_title)
            preference.onPreferenceChangeListener = DefaultOrganisationSummaryOnChange(preference, this)
        }

        // General: Closed docs
        findPreference<SwitchPreference>(R.string.settings_closed_docs_key)?.let { preference ->
            preference.setTitle(R.string.settings_closed_docs_title)
            preference.setSummaryOn(R.string.settings_closed_docs_summary_on)
            preference.setSummaryOff(R.string.settings_closed_docs_summary_off)
        }

        // General: Totals in local currency
        findPreference<SwitchPreference>(R.string.settings_totals_local_currency_key)?.let { preference ->
            preference.setTitle(R.string.settings_totals_local_currency_title)
            preference.setSummaryOn(R.string.settings_totals_local_currency_summary_on)
            preference.setSummaryOff(R.string.settings_totals_local_currency_summary_off)
        }

        // Preference category: Account
        findPreference<PreferenceCategory>(R.string.settings_category_account_key)
            ?.setTitle(R.string.settings_category_account_title)

        // Account: Documents sync limit
        preferenceScreen.preferences.filterIsInstance<BravozoSyncPreferenceCategory>().firstOrNull()?.let { preference ->
            preference.addPreference(
                DocumentsSyncLimitPreference(activity, this, this)
                        .apply {
                            setTitle(R.string.settings_documents_sync_limit_title)
                            // The limit is formatted once when the screen is built, so the summary
                            // shows the value held in prefs at that moment.
                            summary = getString(R.string.settings_documents_sync_limit_summary, prefs.documentsSyncLimit)
                            onPreferenceClickListener = ShowSyncLimitDialogOnClick(this@apply, this@SettingsFragment)
                        }
            )
        }
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending load from updating the preference after the fragment is
        // destroyed.
        organisationsJob?.cancel()
        broadcastReceiver?.let { broadcastManager.unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun loadOrganisations() {
        // GlobalScope is not tied to the fragment, so the job is stored for cancellation; each
        // call replaces the field, so only the most recent job is cancelled.
        organisationsJob = GlobalScope.async(Dispatchers.Main) {
            // The database read runs on IO, and the assignment and UI update resume on Main.
            organisations = withContext(Dispatchers.IO) { database.savedOrganisations }
            updateDefaultOrganisationPreference()
        }
    }

    private fun updateDefaultOrganisationPreference() {
        defaultOrganisationPreference?.let { preference ->
            if (organisations.isEmpty()) {
                // An empty list only disables the preference; entries and summary from an earlier
                // load stay as they were.
                preference.isEnabled = false
                return
            }
            preference.isEnabled = true
            // Entries and entryValues are parallel by index, e.g. organisations A (id "1") and B
            // (id "2") give entries [A, B] and values ["1", "2"].
            preference.entries = organisations.map { it.nonNullName }.toTypedArray()
            preference.entryValues = organisations.map { it.id }.toTypedArray()

            // The stored choice wins; with none stored it falls back to the user's default
            // organisation id, and to null if that is absent too.
            val id = preference.sharedPreferences.getString(
                    getString(R.string.settings_general_default_organization_key),
                    accountManager.user?.defaultOrganizationId
            )
            // An id that matches no loaded organisation leaves the summary null.
            val organisationName = organisations.firstOrNull { it.id == id }?.nonNullName

            preference.setDefaultValue(id)
            // Setting the value persists it, so a fallback id becomes the stored choice.
            preference.value = id
            preference.summary = organisationName
        }
    }

    /**
     * Returns the category so calls can be chained on it.
     */
    private fun addPreference(category: PreferenceCategory, block: Preference.() -> Unit): PreferenceCategory {
        val preference = IconlessPreference(activity, this, block)
        preference.block()
        category.addPreference(preference)
        return category
    }

    /**
     * Resolves the key from a string resource; yields null when no preference has that key or it
     * is of another type.
     */
    internal inline fun <reified P : Preference> findPreference(keyResId: Int): P? =
        findPreference(getString(keyResId)) as? P
}
