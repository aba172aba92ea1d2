/*
 * Lists every bean definition registered under the given name for FirebaseRemoteConfig. The lambda
 * runs the registry search again on every call.
 */
package com.bravozo.purchasesso

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class FirebaseRemoteConfigDefinitionsByName(
        private val koinContext: KoinContext,
        private val name: String
) : () -> List<BeanDefinition<*>> by { koinContext.beanRegistry.searchByName(name, FirebaseRemoteConfig::class) }
