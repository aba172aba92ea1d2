package com.bravozo.purchasesso.middleware

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AllBeanDefinitionsLookupAlt(private val context: KoinContext, private val clazz: KClass<*>) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return context.beanRegistry.searchAll(clazz)
    }
}
