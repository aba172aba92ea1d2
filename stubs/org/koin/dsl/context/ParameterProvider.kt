// Stand-in for Koin 0.9 (org.koin.dsl.context parameters), which no registry serves:
// the parameter view a definition receives, and the empty parameters the callers pass.
package org.koin.dsl.context

import org.koin.core.parameter.Parameters

interface ParameterProvider {
    operator fun <T> get(key: String): T
    fun <T> getOrNull(key: String): T?
    val values: Map<String, Any>
}

internal class ParameterHolder(override val values: Map<String, Any>) : ParameterProvider {
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): T =
        (values[key] ?: throw IllegalStateException("No parameter '$key' given")) as T

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(key: String): T? = values[key] as T?
}

fun emptyParameters(): Parameters = { emptyMap() }
