/*
 * User settings held through SharedPrefs delegates. The default for documentsSyncLimit is read
 * from remote config when Prefs is constructed.
 */
package com.bravozo.purchasesso

import android.content.Context
import com.bravozo.SharedPrefs

class Prefs(context: Context, remoteConfig: RemoteConfig): SharedPrefs(context) {

    var displayInLocalCurrency by booleanPreference(true, context.getString(R.string.settings_totals_local_currency_key))

    var includeClosed by booleanPreference(true, context.getString(R.string.settings_closed_docs_key))

    var isPurchaseItemsMigrated by booleanPreference(false)

    var documentsSyncLimit by intPreference(remoteConfig.documentsSyncLimitDefault)

    // The organisations whose documents have been synced at least once
    private var syncedOrganisations by stringSetPreference(emptySet())

    /**
     * Synchronized so that two concurrent calls cannot both read the old set and lose one id.
     * Adding an id already present, or removing one that is absent, leaves the set unchanged.
     */
    @Synchronized
    fun setSynced(synced: Boolean, organisationId: String) {
        syncedOrganisations = if (synced) syncedOrganisations + organisationId else syncedOrganisations - organisationId
    }

}
