/*
 * Supplies a Prefs instance from Koin's standalone context on each invocation, selecting the
 * definition either by type or by a given name.
 */
package com.bravozo.purchasesso.activities.main.supplier

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.PrefsDefinitionsByName
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class PrefsInjection(
    private val callbacks: ComponentCallbacks,
    private val name: String
) : () -> Prefs {
    override fun invoke(): Prefs {
        val parameters = emptyParameters()
        // The global context is cast to KoinContext so that resolveInstance can be called with an
        // explicit definition filter.
        val koinContext = StandAloneContext.koinContext as KoinContext
        // Without a name the definition is looked up by type, otherwise by name
        return if (name.isEmpty()) {
            val clazz = Prefs::class
            koinContext.resolveInstance(
                clazz,
                parameters,
                DefinitionsByType(koinContext, clazz)
            )
        } else {
            // The requested class is the same as in the other branch; only the filter changes, to
            // definitions registered under name.
            koinContext.resolveInstance(
                Prefs::class,
                parameters,
                PrefsDefinitionsByName(koinContext, name)
            )
        }
    }
}
