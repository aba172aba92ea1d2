package com.bravozo.purchasesso.middleware

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

// Finds Middleware bean definitions registered under the given name
class AbstractSyncAdapterSpecialInlinedInjectClosure3x2(private val context: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> = context.beanRegistry.searchByName(name, Middleware::class)
}
