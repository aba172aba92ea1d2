package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

// Finds RemoteConfig bean definitions registered under the given name
class RemoteConfigDefinitionsByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, RemoteConfig::class)
}
