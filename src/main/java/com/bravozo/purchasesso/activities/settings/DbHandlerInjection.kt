/*
 * Resolves a DbHandler from the global Koin standalone context each time it is invoked, so it can
 * back a lazy property; a non-empty name selects a named definition instead of a lookup by type.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import com.bravozo.purchasesso.db.DbHandler
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class DbHandlerInjection(private val receiver: ComponentCallbacks, private val name: String) :
  Function0<DbHandler> {
  operator override fun invoke(): DbHandler {
    var parameters = emptyParameters()
    var context = StandAloneContext.koinContext as KoinContext
    return with(context) {
      // An empty name means no qualifier, and DefinitionsByType for the DbHandler class serves as
      // the lookup.
      if (name.isEmpty()) {
        val kClass = DbHandler::class
        resolveInstance(kClass, parameters, DefinitionsByType(this, kClass))
      } else {
        val kClass = DbHandler::class
        val lookup = { beanRegistry.searchByName(name, kClass) }
        resolveInstance(kClass, parameters, lookup)
      }
    }
  }
}
