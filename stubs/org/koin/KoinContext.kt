// Stand-in for Koin 0.9 (org.koin.KoinContext), which no registry serves: resolves a bean
// from the definitions a lookup returns; singletons are created once, factories on each call.
package org.koin

import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.BeanRegistry
import org.koin.core.parameter.Parameters
import org.koin.dsl.context.ParameterHolder
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneKoinContext
import java.util.IdentityHashMap
import kotlin.reflect.KClass

class KoinContext(val beanRegistry: BeanRegistry = BeanRegistry()) : StandAloneKoinContext {

    private val singletons = IdentityHashMap<BeanDefinition<*>, Any?>()

    fun <T> resolveInstance(
        clazz: KClass<*>,
        parameters: Parameters,
        definitionResolver: () -> List<BeanDefinition<*>>
    ): T {
        val definitions = definitionResolver()
        val definition = when (definitions.size) {
            1 -> definitions[0]
            0 -> throw IllegalStateException("No bean definition found for ${clazz.java.name}")
            else -> throw IllegalStateException("Several bean definitions found for ${clazz.java.name}: $definitions")
        }
        @Suppress("UNCHECKED_CAST")
        return if (definition.isSingleton) {
            synchronized(singletons) {
                if (!singletons.containsKey(definition)) {
                    singletons[definition] = definition.definition(ParameterHolder(parameters()))
                }
                singletons[definition] as T
            }
        } else {
            definition.definition(ParameterHolder(parameters())) as T
        }
    }

    inline fun <reified T> get(name: String = "", noinline parameters: Parameters = emptyParameters()): T =
        resolveInstance(T::class, parameters) {
            if (name.isEmpty()) beanRegistry.searchAll(T::class) else beanRegistry.searchByName(name, T::class)
        }
}
