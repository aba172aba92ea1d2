package com.bravozo.purchasesso

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager

open class PurchaseApplication : App() {

    fun getVersion(): String = BuildConfig.VERSION_NAME

    override fun onCreate() {
        super.onCreate()

        val accountManager = BravozoAccountManager.get(this)
        accountManager.onApplicationCreate(this, AppId.PURCHASE)

        // A sync can start in a fresh process, before MainActivity signs the middleware in.
        accountManager.user?.let { user ->
            middleware.init(this, user.token, user.defaultOrganizationId, gson)
        }

        migrationHandler.run()
    }
}
