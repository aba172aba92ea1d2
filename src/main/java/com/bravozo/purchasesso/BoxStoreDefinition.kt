/*
 * Builds the ObjectBox BoxStore for Koin by handing the Android application from the definition
 * context to initBoxStore.
 */
package com.bravozo.purchasesso

import io.objectbox.BoxStore
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class BoxStoreDefinition(private val context: Context) : (ParameterProvider) -> BoxStore {
    /**
     * Injection-time parameters are not used.
     */
    override fun invoke(it: ParameterProvider): BoxStore {
        return initBoxStore(context.androidApplication())
    }
}
