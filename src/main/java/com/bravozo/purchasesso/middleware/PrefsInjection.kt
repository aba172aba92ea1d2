/*
 * Resolves a Prefs instance from the global Koin standalone context whenever this object is called
 * as a function. The choice between a lookup by type and a lookup by name rests only on whether
 * name is empty.
 */
package com.bravozo.purchasesso.middleware

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.PrefsDefinitionsByName
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class PrefsInjection(internal val receiver: ComponentCallbacks, internal val name: String) : () -> Any? {
    override fun invoke(): Any? {
        val parameters = emptyParameters()
        // The cast throws ClassCastException if the standalone context is not a KoinContext.
        val context = StandAloneContext.koinContext as KoinContext
        // An empty name resolves by class alone; any other value, such as "settings", resolves by
        // that name.
        return if (name.isEmpty()) {
            val clazz = Prefs::class
            context.resolveInstance<Any>(clazz, parameters, DefinitionsByType(context, clazz))
        } else {
            context.resolveInstance<Any>(Prefs::class, parameters, PrefsDefinitionsByName(context, name))
        }
    }
}
