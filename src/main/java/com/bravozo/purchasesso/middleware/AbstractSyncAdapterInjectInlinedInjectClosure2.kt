package com.bravozo.purchasesso.middleware

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class AbstractSyncAdapterInjectInlinedInjectClosure2(
  private val receiver: ComponentCallbacks, private val name: String
) :
  () -> Any {
  override fun invoke(): Any {
    val parameters = emptyParameters()
    val context = StandAloneContext.koinContext as KoinContext
    val clazz = Any::class
    return if (name.isEmpty()) {
      context.resolveInstance<Any>(
        clazz, parameters, DefinitionsByType(context, clazz)
      )
    } else {
      context.resolveInstance<Any>(clazz, parameters, AnyDefinitionsByName(context, name))
    }
  }
}
