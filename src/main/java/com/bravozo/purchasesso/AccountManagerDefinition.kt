/*
 * Gives Koin a BravozoAccountManager by passing the Android application from the definition
 * context to BravozoAccountManager.get.
 */
package com.bravozo.purchasesso

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class AccountManagerDefinition(private val context: Context) : (ParameterProvider) -> BravozoAccountManager {
    /**
     * The ParameterProvider is ignored, so the result depends only on the application.
     */
    override fun invoke(it: ParameterProvider): BravozoAccountManager {
        return BravozoAccountManager.get(context.androidApplication())
    }
}
