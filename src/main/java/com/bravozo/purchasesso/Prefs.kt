package com.bravozo.purchasesso

import android.content.Context
import com.bravozo.SharedPrefs

class Prefs(context: Context, remoteConfig: RemoteConfig): SharedPrefs(context) {

    var displayInLocalCurrency by booleanPreference(true, context.getString(R.string.settings_totals_local_currency_key))

    var includeClosed by booleanPreference(true, context.getString(R.string.settings_closed_docs_key))

    var isPurchaseItemsMigrated by booleanPreference(false)

    var documentsSyncLimit by intPreference(remoteConfig.documentsSyncLimitDefault)

}
