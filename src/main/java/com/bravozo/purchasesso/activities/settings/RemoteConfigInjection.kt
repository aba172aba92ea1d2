/*
 * Supplies RemoteConfig from the global Koin standalone context on each call, so nothing is
 * fetched until invoked; an empty name resolves by type, any other name by qualifier.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.RemoteConfig
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class RemoteConfigInjection(
  private val receiver: ComponentCallbacks,
  private val name: String
) : Function0<RemoteConfig> {
  operator override fun invoke(): RemoteConfig {
    var parameters = emptyParameters()
    var context = StandAloneContext.koinContext as KoinContext
    return with(context) {
      if (name.isEmpty()) {
        val kClass = RemoteConfig::class
        // No qualifier, so the search covers all registered RemoteConfig definitions by type.
        resolveInstance(kClass, parameters) { beanRegistry.searchAll(kClass) }
      } else {
        val kClass = RemoteConfig::class
        val lookup = { beanRegistry.searchByName(name, kClass) }
        resolveInstance(kClass, parameters, lookup)
      }
    }
  }
}
