/*
 * Koin factory that wraps the container's FirebaseRemoteConfig in a RemoteConfig, ignoring the
 * incoming parameters.
 */
package com.bravozo.purchasesso

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class RemoteConfigDefinition(private val context: Context) : (ParameterProvider) -> RemoteConfig {
    override fun invoke(it: ParameterProvider): RemoteConfig {
        val koinContext = context.koinContext
        val clazz = FirebaseRemoteConfig::class
        // This uses the same resolution pattern as the DbHandler factories: an empty parameter map
        // and candidates from every registered FirebaseRemoteConfig definition.
        val config = koinContext.resolveInstance(clazz, { emptyMap() }, { koinContext.beanRegistry.searchAll(clazz) })
                as FirebaseRemoteConfig
        return RemoteConfig(config)
    }
}
