/*
 * Each call searches the registry for definitions registered under the given name for type Any.
 */
package com.bravozo.purchasesso.middleware

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AnyDefinitionsByName(private val context: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return context.beanRegistry.searchByName(name, Any::class)
    }
}
