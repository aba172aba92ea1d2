/*
 * Resolves a Gson instance from the global Koin context on each invocation, using the same
 * empty-name rule as the other injection suppliers.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.content.ComponentCallbacks
import com.google.gson.Gson
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class GsonInjection(private val callbacks: ComponentCallbacks,
                    private val name: String) : () -> Any? {

    override fun invoke(): Any? {
        val parameters = emptyParameters()
        val context = StandAloneContext.koinContext as KoinContext
        // An empty name looks up Gson by type alone; a non-empty name picks the definition
        // registered under that name.
        return if (name.isEmpty()) {
            val clazz = Gson::class
            context.resolveInstance(clazz, parameters, { context.beanRegistry.searchAll(clazz) })
        } else
            context.resolveInstance(Gson::class, parameters,
                    { context.beanRegistry.searchByName(name, Gson::class) })
    }
}
