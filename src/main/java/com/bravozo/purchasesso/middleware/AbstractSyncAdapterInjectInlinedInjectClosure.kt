package com.bravozo.purchasesso.middleware

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

// Generic template: the bean type is only reified at inline call sites, so Any is resolved here.
class AbstractSyncAdapterInjectInlinedInjectClosure(internal val receiver: ComponentCallbacks, internal val name: String) : () -> Any? {
    override fun invoke(): Any? {
        val parameters = emptyParameters()
        val context = StandAloneContext.koinContext as KoinContext
        return if (name.isEmpty()) {
            val clazz = Any::class
            context.resolveInstance<Any>(clazz, parameters, DefinitionsByType(context, clazz))
        } else {
            val clazz = Any::class
            context.resolveInstance<Any>(clazz, parameters, AnyDefinitionsByName(context, name))
        }
    }
}
