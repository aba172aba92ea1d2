package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

// Finds all bean definitions registered for the given class
class DefinitionsByType(private val koinContext: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}
