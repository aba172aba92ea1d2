package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x20x2(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, Prefs::class)
    }
}
