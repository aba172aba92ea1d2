/*
 * Handles the outcome of a login for the edit screen: a cancelled login closes the activity, and a
 * successful one refreshes its prices.
 */
package com.bravozo.purchasesso.activities.document.edit

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager

class RefreshPricesOnLogin internal constructor(private val activity: EditDocumentActivity) : BravozoAccountManager.LoginListener {

    override fun onCancelled() {
        activity.finish()
    }

    override fun onLoggedIn(token: String) {
        activity.refreshPrices()
    }
}
