/*
 * Logs an account out. It first clears the manager's notification and sync helpers, then asks the
 * system AccountManager to remove the account. It waits for the removal on a pool thread and
 * reports the outcome back on the main thread. A confirmed removal is broadcast to other modules,
 * to other apps and locally, and the listener is then told. Any other outcome only triggers
 * onCancelled.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.accounts.Account
import android.accounts.AccountManagerFuture
import android.content.Intent
import android.os.AsyncTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Implements () -> Unit, so callers run it simply by invoking the instance.
 */
internal class RemoveAccountAction internal constructor(
        private val manager: BravozoAccountManager, private val account: Account,
        private val listener: BravozoAccountManager.LogoutListener?
) : () -> Unit {

    override fun invoke() {
        // Both helpers are cleared before removal is requested, whatever the removal's outcome.
        manager.notificationCenter = null
        manager.syncManager = null

        //Remove account from manager
        val removalFuture: AccountManagerFuture<Boolean> = manager.accountManager.removeAccount(account, null, null)

        //Launch removal task in background
        object : AsyncTask<Void?, Void?, Boolean?>() {

            override fun doInBackground(vararg params: Void?): Boolean? {
                var result: Boolean? = null
                try {
                    // The future's result call blocks. Any exception is logged and leaves result
                    // null, which onPostExecute treats as a cancellation.
                    result = removalFuture.result //Blocking call
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
                return result
            }

            override fun onPostExecute(result: Boolean?) {
                // Only an explicit true from a finished, uncancelled future counts as logged out.
                // False or null results call onCancelled instead.
                if (!removalFuture.isDone || removalFuture.isCancelled || result != true) {
                    listener?.onCancelled()
                    return
                }

                //Notify other components
                val moduleIntent = Intent()
                moduleIntent.action = BravozoAccountManager.LOGOUT_BROADCAST_ACTION_MODULE
                moduleIntent.putExtra(BravozoAccountManager.USERNAME_PARAM, account.name)
                manager.context.sendBroadcast(moduleIntent)

                //Notify other applications
                val externalIntent = Intent()
                externalIntent.action = BravozoAccountManager.LOGOUT_BROADCAST_ACTION
                externalIntent.putExtra(BravozoAccountManager.USERNAME_PARAM, account.name)
                // The same Intent goes out system-wide and also through LocalBroadcastManager for
                // in-app listeners.
                manager.context.sendBroadcast(externalIntent)
                // ...and the views of this app, which listen locally
                LocalBroadcastManager.getInstance(manager.context).sendBroadcast(externalIntent)

                // The listener is called only after all three broadcasts have been sent.
                listener?.onLoggedOut(account.name)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
