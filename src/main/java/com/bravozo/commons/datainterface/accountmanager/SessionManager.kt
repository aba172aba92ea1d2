/*
 * Offers static helpers, each taking a Context, that act on the BravozoAccountManager it returns.
 * createAccount maps a login result Bundle onto a new account, keeping the password only when
 * remembered. logout removes the user, and only once removal is reported does it invalidate the
 * token and optionally restart the app.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.accounts.AccountManager
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle

class SessionManager {
    companion object {
        private fun getAccountManager(context: Context): BravozoAccountManager {
            return BravozoAccountManager.get(context)
        }

        fun createAccount(
            context: Context, data: Bundle, login: String, password: String, rememberPassword: Boolean
        ) {
            val accountManager = getAccountManager(context)
            // Missing Bundle strings become empty, except the id, which is passed as read and may
            // be null.
            accountManager.createAccount(
                data.getString(BravozoAccountManager.ID_PARAM),
                login,
                data.getString(BravozoAccountManager.USERNAME_PARAM) ?: "",
                if (rememberPassword) password else null,
                data.getString(AccountManager.KEY_AUTHTOKEN) ?: "",
                data.getString(BravozoAccountManager.ORGANIZATION_PARAM) ?: "",
                data.getString(BravozoAccountManager.SESSION_EXPIRATION_DATE_PARAM) ?: "",
                data.getString(BravozoAccountManager.PERMISSIONS_PARAM) ?: "",
                data.getString(BravozoAccountManager.EMPLOYEE_IDS_PARAM) ?: ""
            )
        }

        fun logout(context: Context,
                   killApp: Boolean = false) {
            getAccountManager(context).removeUser(object : BravozoAccountManager.LogoutListener {
                override fun onLoggedOut(username: String) {
                    // onCancelled does nothing, so a cancelled removal keeps the token valid.
                    clearData(context)
                    if (killApp) killApp(context, true)
                }

                override fun onCancelled() {}
            })
        }

        fun invalidateToken(context: Context) {
            getAccountManager(context).invalidateCurrentToken()
        }

        /**
         * The token is always invalidated; fullDataWipe also clears all of the app's user data
         * through ActivityManager.
         */
        fun clearData(context: Context, fullDataWipe: Boolean = false) {
            invalidateToken(context)
            if (fullDataWipe) {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .clearApplicationUserData()
            }
        }

        /**
         * Without restart, the context must be an Activity or the cast throws.
         */
        fun killApp(context: Context, restart: Boolean = false) {
            if (restart) {
                getAccountManager(context).triggerAppRestart(context)
            } else {
                (context as Activity).finish()
            }
        }
    }
}
