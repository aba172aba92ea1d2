/*
 * Resolves an instance typed as Any from the standalone Koin context on each invocation, with
 * empty parameters, looking definitions up by type when the name is empty and by name otherwise.
 */
package com.bravozo.purchasesso.middleware

import android.content.ComponentCallbacks

import com.bravozo.purchasesso.DefinitionsByType
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class AnyInjection(private val callbacks: ComponentCallbacks, private val name: String) : () -> Any? {

    override fun invoke(): Any? {
        val params = emptyParameters()
        // The cast throws ClassCastException when the global context is another type.
        val context = StandAloneContext.koinContext as KoinContext
        return if (name.isEmpty()) {
            val lookup = DefinitionsByType(context, Any::class)
            context.resolveInstance(Any::class, params, lookup)
        } else {
            val lookup = AnyDefinitionsByName(context, name)
            context.resolveInstance(Any::class, params, lookup)
        }
    }
}
