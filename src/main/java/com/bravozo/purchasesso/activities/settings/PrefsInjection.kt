/*
 * Resolves Prefs from the global Koin standalone context on each invocation, choosing a lookup by
 * type when no name is given and a named definition otherwise.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.Prefs
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class PrefsInjection(private val receiver: ComponentCallbacks, private val name: String) :
  Function0<Prefs> {
  operator override fun invoke(): Prefs {
    var parameters = emptyParameters()
    var context = StandAloneContext.koinContext as KoinContext
    return with(context) {
      if (name.isEmpty()) {
        val kClass = Prefs::class
        // With no name, every registered Prefs definition is searched by type.
        resolveInstance(kClass, parameters) { beanRegistry.searchAll(kClass) }
      } else {
        val kClass = Prefs::class
        val lookup = { beanRegistry.searchByName(name, kClass) }
        resolveInstance(kClass, parameters, lookup)
      }
    }
  }
}
