package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

// Finds the bean definitions of the given type
class AppSpecialInlinedInjectClosure6x1(private val koinContext: KoinContext, private val clazz: KClass<*>) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}
