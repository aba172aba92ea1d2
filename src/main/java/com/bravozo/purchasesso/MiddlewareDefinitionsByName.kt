/*
 * Wraps a Koin registry search as a no-argument function: invoking it returns the Middleware bean
 * definitions registered under the stored name.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.middleware.Middleware
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class MiddlewareDefinitionsByName(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, Middleware::class)
    }
}
