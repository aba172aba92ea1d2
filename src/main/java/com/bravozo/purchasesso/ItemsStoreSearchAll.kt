package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

import kotlin.reflect.KClass

class ItemsStoreSearchAll(private val koinContext: KoinContext, private val clazz: KClass<out Any>) : () -> List<BeanDefinition<out Any?>> {
    override fun invoke(): List<BeanDefinition<out Any?>> {
        return koinContext.beanRegistry.searchAll(clazz)
    }
}
