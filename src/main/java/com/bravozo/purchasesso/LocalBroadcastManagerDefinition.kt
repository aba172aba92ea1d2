/*
 * Koin definition function that returns the LocalBroadcastManager for the Android application held
 * by the Koin DSL context given at construction.
 */
package com.bravozo.purchasesso

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class LocalBroadcastManagerDefinition(private val context: Context) : (ParameterProvider) -> LocalBroadcastManager {

    override fun invoke(it: ParameterProvider): LocalBroadcastManager {
        // getInstance keeps one shared manager for the process.
        return LocalBroadcastManager.getInstance(context.androidApplication())
    }

}
