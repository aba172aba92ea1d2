// Stand-in for Koin 0.9 (org.koin.dsl.context.Context), which no registry serves: the
// receiver of a module's declarations; bean/factory register into the KoinContext at once.
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.Definition

class Context(val name: String, val koinContext: KoinContext) {

    inline fun <reified T : Any> bean(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        BeanDefinition(name, T::class, isSingleton = true, definition = definition)
            .also { koinContext.beanRegistry.declare(it) }

    inline fun <reified T : Any> factory(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        BeanDefinition(name, T::class, isSingleton = false, definition = definition)
            .also { koinContext.beanRegistry.declare(it) }

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)
}
