/*
 * Base application that turns off coroutine error logging, starts Koin with appModule, stores
 * itself in a static instance, then initializes BravozoStore; its service properties are resolved
 * lazily from Koin.
 */
package com.bravozo.purchasesso

import com.bravozo.BaseApplication
import com.bravozo.extensions.setLogCoroutineErrors
import com.bravozo.model.BravozoStore
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.middleware.Middleware
import com.bravozo.purchasesso.objectbox.MigrationHandler
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.startKoin

abstract class App : BaseApplication() {

    override val lokaliseProjectId = "YOUR_LOKALISE_PROJECT_ID"
    /**
     * True only for the "live" flavor.
     */
    override val isProductionBuild = BuildConfig.FLAVOR == "live"

    /**
     * These injected properties resolve on first read, so they need Koin already started by
     * onCreate.
     */
    val prefs by inject<Prefs>()
    val purchaseDocumentsStore by inject<PurchaseDocumentsStore>()
    val middleware: Middleware by inject()
    val database: DbHandler by inject()
    val gson: Gson by inject()
    protected val migrationHandler: MigrationHandler by inject()

    companion object {
        @JvmStatic
        lateinit var instance: App
    }

    override fun onCreate() {
        setLogCoroutineErrors(false)
        super.onCreate()
        // Reading instance before this line throws, since it is lateinit.
        instance = this

        startKoin(listOf(appModule))

        BravozoStore.init(this, false)
    }
}
