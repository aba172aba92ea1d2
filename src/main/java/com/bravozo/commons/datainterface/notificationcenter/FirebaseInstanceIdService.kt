/*
 * Handles Firebase token refreshes by passing the new token to the account manager's notification
 * center, but only while a user is logged in.
 */
package com.bravozo.commons.datainterface.notificationcenter

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.google.firebase.messaging.FirebaseMessagingService

open class FirebaseInstanceIdService : FirebaseMessagingService() {

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        val accountManager = BravozoAccountManager.get(this)
        if (accountManager.isUserLoggedIn) {
            // The notification center may be null, and then the new token is not registered.
            accountManager.notificationCenter?.registerDevice(newToken)
        }
    }
}
