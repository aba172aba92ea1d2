package com.bravozo.purchasesso.middleware

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

// Finds the bean definitions of the given type
class AbstractSyncAdapterSpecialInlinedInjectClosure3x1(private val context: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
}
