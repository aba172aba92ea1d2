package com.bravozo.commons.datainterface.accountmanager

import android.os.AsyncTask
import android.util.Log

import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.commons.datainterface.middleware.exceptions.UnauthorizedException

import java.lang.ref.WeakReference
import java.util.Date

/**
 * Session emulation management object that keeps the known session expiration date.
 */
class MiddlewareSession(accountManager: BravozoAccountManager) {
    private val mAccountManager = accountManager
    private var mExpirationDate: Date? = null

    companion object {
        const val DATE_FORMAT_ISO8601_STRING = "yyyy-MM-dd"
    }

    /**
     * Reports through [callback] whether the session is still valid, asking the middleware when forced or when the
     * known expiration date has passed.
     * @param forceMwRequest always ask the middleware
     * @param callback receives the validation result
     */
    fun isValid(forceMwRequest: Boolean, callback: WeakReference<BravozoAccountManager.SessionValidationListener>?) {
        Log.v(BravozoAccountManager.TAG, "Checking session")
        val now = Date()
        if (forceMwRequest || mExpirationDate == null || !mExpirationDate!!.after(now)) {
            // If it expired (or we don't have a value for the "expiration date" we will make a request to the MW in the background)
            object : AsyncTask<Void, Void, Boolean>() {
                override fun doInBackground(vararg params: Void?): Boolean {
                    return try {
                        mAccountManager.validateSession()
                    } catch (e: InvalidSessionException) {
                        false
                    } catch (e: UnauthorizedException) {
                        false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        true // other errors keep the session valid
                    }
                }

                override fun onPostExecute(sessionValid: Boolean) {
                    callback?.get()?.onSessionValidated(sessionValid)
                    super.onPostExecute(sessionValid)
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            // The session has not expired yet
            callback?.get()?.onSessionValidated(true)
        }
    }

    fun update(date: Date) {
        mExpirationDate = date
    }
}
