package com.bravozo.purchasesso

import android.content.SyncResult
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.purchasesso.db.DbHandler
import middleware.MiddlewareStandIn
import org.koin.KoinContext
import org.koin.standalone.StandAloneContext
import org.robolectric.RuntimeEnvironment

/**
 * What tests of the booted app share, on top of [CommonsTestHost]: the real [PurchaseApplication] started as a new
 * process starts it (with the seeded user signed in or not), a sync run as Android runs it, and the app's Koin beans.
 * These tests open ObjectBox, so their classes are `...AppTest`.
 */
object PurchaseTestHost {

    /** `@Config(application = PurchaseTestHost.NewProcess::class)`: the app as a new process starts it, nobody signed in. */
    open class NewProcess : PurchaseApplication() {
        protected open fun before() {
            CommonsTestHost.startApp(this)
        }

        override fun onCreate() {
            // Robolectric keeps the statics of earlier tests, whose databases are gone
            DbHandler::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            before()
            super.onCreate()
        }
    }

    /**
     * `@Config(application = PurchaseTestHost.SignedIn::class)`: the app as a new process starts it for the seeded user,
     * who signed in earlier (CommonsTestHost.signIn against the stand-in, back in its seed state): the middleware
     * client is initialised, nothing is synced yet.
     */
    class SignedIn : NewProcess() {
        override fun before() {
            CommonsTestHost.signIn(this)
        }
    }

    /** How long a sync or a save may take here: minutes when the x86-64 JVM is emulated (README). */
    const val TIMEOUT = 600_000L

    val app: PurchaseApplication get() = RuntimeEnvironment.getApplication() as PurchaseApplication

    val middleware: MiddlewareStandIn get() = CommonsTestHost.middleware

    /** A bean of the app's Koin module, as `inject()` finds it. */
    inline fun <reified T> bean(): T = (StandAloneContext.koinContext as KoinContext).get()

    /** "Sync now" as the app asks for it, run as Android runs it: the app's sync service and adapter, to the end. */
    fun sync(): SyncResult {
        BravozoAccountManager[app].syncManager!!.startSyncNow()
        return CommonsTestHost.runRequestedSync(app, TIMEOUT)
    }
}
