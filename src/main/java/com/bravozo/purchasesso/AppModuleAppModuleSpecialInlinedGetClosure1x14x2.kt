package com.bravozo.purchasesso

import io.objectbox.BoxStore

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x14x2(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<out Any?>> {
    override fun invoke(): List<BeanDefinition<out Any?>> {
        return koinContext.beanRegistry.searchByName(name, BoxStore::class)
    }
}
