// Stand-in for Koin 0.9 (org.koin.core.bean), which no registry serves: a registered
// definition (singleton or factory) and the registry the callers search by type and by name.
package org.koin.core.bean

import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

typealias Definition<T> = (ParameterProvider) -> T

class BeanDefinition<out T>(
    val name: String = "",
    val clazz: KClass<*>,
    val isSingleton: Boolean = true,
    val definition: Definition<T>
) {
    /** Further types the bean is found under. */
    val types = mutableListOf<KClass<*>>()

    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types += clazz
        return this
    }

    internal fun isOf(clazz: KClass<*>) = this.clazz == clazz || clazz in types

    override fun toString() =
        "${if (isSingleton) "bean" else "factory"}(name='$name', class=${clazz.java.name})"
}

class BeanRegistry {
    private val definitions = mutableListOf<BeanDefinition<*>>()

    @Synchronized
    fun declare(definition: BeanDefinition<*>) {
        // A later declaration of the same type and name replaces the earlier one
        definitions.removeAll { it.name == definition.name && it.clazz == definition.clazz }
        definitions += definition
    }

    @Synchronized
    fun searchAll(clazz: KClass<*>): List<BeanDefinition<*>> = definitions.filter { it.isOf(clazz) }

    /** Beans of the name whose type is [clazz] or a subtype of it (so `Any` finds any bean of the name). */
    @Synchronized
    fun searchByName(name: String, clazz: KClass<*>): List<BeanDefinition<*>> =
        definitions.filter { it.name == name && (it.isOf(clazz) || clazz.java.isAssignableFrom(it.clazz.java)) }
}
