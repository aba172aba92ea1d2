/*
 * Koin factory that supplies DbHandler.getInstance, called with the Koin context's Android
 * application.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.DbHandler
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class DbHandlerDefinition(private val context: Context) : (ParameterProvider) -> DbHandler {
    /**
     * The parameter provider is ignored.
     */
    override fun invoke(it: ParameterProvider): DbHandler = DbHandler.getInstance(
            context.androidApplication()
    )
}
