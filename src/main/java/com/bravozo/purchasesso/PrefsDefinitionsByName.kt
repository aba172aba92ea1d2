package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

// Finds Prefs bean definitions registered under the given name
class PrefsDefinitionsByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, Prefs::class)
}
