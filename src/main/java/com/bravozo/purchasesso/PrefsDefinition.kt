package com.bravozo.purchasesso

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class PrefsDefinition(private val context: Context) : (ParameterProvider) -> Prefs {
    override fun invoke(it: ParameterProvider): Prefs {
        val koinContext = context.koinContext
        val remoteConfig: RemoteConfig = koinContext.resolveInstance(RemoteConfig::class, EmptyParameters,
                DefinitionsByType(koinContext, RemoteConfig::class))
        return Prefs(context.androidApplication(), remoteConfig)
    }
}
