package com.bravozo.commons.datainterface

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.accountmanager.SessionManager
import com.bravozo.commons.datainterface.notificationcenter.PushNotificationsService
import com.bravozo.commons.datainterface.syncmanager.BravozoSyncService
import middleware.MiddlewareStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * What tests of the signed-in app share: the middleware stand-in, the seeded user signed in, a requested sync run
 * as Android runs it, and the main looper run while other threads work.
 */
object CommonsTestHost {

    const val LOGIN = "anna.buyer"
    const val PASSWORD = "purchase123"

    /** The stand-in, back in its seed state, with the app's middleware clients pointed at it. */
    val middleware: MiddlewareStandIn get() = MiddlewareStandIn.shared

    /**
     * The account manager as a new app process makes it (Robolectric keeps the singletons of earlier tests, which
     * hold their applications): the singletons are dropped, then `onApplicationCreate` is called as the app does.
     * [syncAdapter] / [pushAdapter] name the classes the app's meta-data would name.
     */
    fun startApp(context: Context, syncAdapter: Class<*>? = null, pushAdapter: Class<*>? = null): BravozoAccountManager {
        middleware.reset()
        dropSingleton(BravozoAccountManager::class.java, "instance")
        dropSingleton(LocalBroadcastManager::class.java, "mInstance")
        dropSingleton(BravozoSyncService::class.java, "syncAdapter")
        dropSingleton(PushNotificationsService::class.java, "adapter")
        val metaData = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData
        syncAdapter?.let { metaData.putString(BravozoSyncService.ADAPTER_NAME, it.name) }
        pushAdapter?.let { metaData.putString(PushNotificationsService.ADAPTER_NAME, it.name) }
        return BravozoAccountManager[context].also {
            it.onApplicationCreate(context.applicationContext as android.app.Application, AppId.PURCHASE)
        }
    }

    /**
     * Signs the seeded user in against the stand-in and saves the account as LoginActivity does, then starts the
     * app again with the user signed in (so its sync manager and notification center exist).
     */
    fun signIn(context: Context, syncAdapter: Class<*>? = null, pushAdapter: Class<*>? = null): BravozoAccountManager {
        val result = startApp(context).authenticate(LOGIN, PASSWORD, false)
        SessionManager.createAccount(context, result, LOGIN, PASSWORD, true)
        return startApp(context, syncAdapter, pushAdapter)
    }

    fun account(context: Context): Account =
        AccountManager.get(context).getAccountsByType(context.getString(R.string.login_account_type)).single()

    /**
     * Plays Android's sync manager for a sync the app requested (ContentResolver.requestSync): binds
     * BravozoSyncService, starts its adapter through the binder and returns a wait for the end of the sync.
     */
    fun startRequestedSync(context: Context, timeoutMillis: Long = 15_000): () -> SyncResult {
        val authority = context.getString(R.string.sync_content_authority)
        val account = account(context)
        val status = ShadowContentResolver.getStatus(account, authority)
        check(status != null && status.syncRequests > 0) { "no sync was requested" }

        val binder = Robolectric.buildService(BravozoSyncService::class.java).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
        val finished = CountDownLatch(1)
        var result: SyncResult? = null
        // the adapter takes calls from the system only
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() = Unit
            override fun onFinished(syncResult: SyncResult) {
                result = syncResult
                finished.countDown()
            }
        }, authority, account, status.syncExtras ?: Bundle())
        ShadowBinder.reset()

        return {
            waitFor(timeoutMillis) { finished.count == 0L }
            status.syncRequests = 0
            result!!
        }
    }

    fun runRequestedSync(context: Context, timeoutMillis: Long = 15_000): SyncResult = startRequestedSync(context, timeoutMillis)()

    /** Runs the main looper (and its clock) until [done]: work on other threads (AsyncTask, OkHttp, sync) posts back to it. */
    fun waitFor(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // a view animation frame too
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dropSingleton(owner: Class<*>, field: String) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
