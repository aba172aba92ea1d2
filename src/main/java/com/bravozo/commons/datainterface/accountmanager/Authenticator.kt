/*
 * Acts as the Android account authenticator for this account type, answering system account
 * requests either with a token bundle or with an Intent that opens LoginActivity. addAccount
 * always answers with a login Intent marked as a first login. getAuthToken first uses the token
 * held by BravozoAccountManager, then tries signing in with the stored password, and builds a
 * login Intent only when both leave no token. The remaining authenticator operations all return
 * null.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    /**
     * Wrapper shared across calls: getAuthToken reads its token and password and signs in through
     * its authenticate method.
     */
    private val accountManager: BravozoAccountManager = BravozoAccountManager.get(this.context)

    @Throws(NetworkErrorException::class)
    override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String?,
            requiredFeatures: Array<String>?,
            options: Bundle?
    ): Bundle {
        Log.v(BravozoAccountManager.TAG, "Requesting login")
        val intent = Intent(context, LoginActivity::class.java)
        // Together these flags keep the login screen off the back stack and out of recents, and
        // reuse an instance already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Only addAccount sets this first-login extra; the login Intent built by getAuthToken
        // omits it.
        intent.putExtra("com.bravozo.commons.login.first", true)

        // Copied only when the caller supplied the key, so an absent option never reaches
        // LoginActivity as an explicit false.
        if (options != null && options.containsKey("com.bravozo.commons.login.encrypted")) {
            intent.putExtra("com.bravozo.commons.login.encrypted",
                    options.getBoolean("com.bravozo.commons.login.encrypted"))
        }

        // Handing over the response is how the launched activity reports its result back to the
        // AccountManager caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    @Throws(NetworkErrorException::class)
    override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle?
    ): Bundle {
        Log.v(BravozoAccountManager.TAG, "Retrieving token")
        var token: String? = accountManager.token

        // isEmpty treats both null and "" as missing, so either case falls through to the password
        // attempt.
        if (TextUtils.isEmpty(token)) {
            Log.v(BravozoAccountManager.TAG, "No token found, checking password")
            val password = accountManager.password

            // A null password skips authentication entirely, leaving the token empty so the login
            // Intent is returned.
            if (password != null) {
                // True only when options is non-null, holds the key and the value is true. For
                // example, null options give false.
                val encryptPassword = (options != null
                                && options.containsKey("com.bravozo.commons.login.encrypted")
                                && options.getBoolean("com.bravozo.commons.login.encrypted"))

                val authResult: Bundle = accountManager.authenticate(account.name, password, encryptPassword)

                // A result without KEY_AUTHTOKEN, such as a failed sign-in, leaves the token
                // empty.
                if (authResult.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    token = authResult.getString(AccountManager.KEY_AUTHTOKEN)
                }
            }
        }

        val bundle = Bundle()

        // Reached with a non-empty token either from the cached value or from the fresh sign-in.
        if (TextUtils.isEmpty(token)) {
            Log.v(BravozoAccountManager.TAG, "No password either, requesting login")
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        } else {
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            bundle.putString(AccountManager.KEY_AUTHTOKEN, token)
        }
        return bundle
    }

    @Throws(NetworkErrorException::class)
    override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? {
        return null
    }

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        return null
    }

    @Throws(NetworkErrorException::class)
    override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle? {
        return null
    }

    @Throws(NetworkErrorException::class)
    override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String?,
            options: Bundle?
    ): Bundle? {
        return null
    }
}
