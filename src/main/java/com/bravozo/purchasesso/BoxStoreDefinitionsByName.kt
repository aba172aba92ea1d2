package com.bravozo.purchasesso

import io.objectbox.BoxStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

// Finds BoxStore bean definitions registered under the given name
class BoxStoreDefinitionsByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, BoxStore::class)
}
