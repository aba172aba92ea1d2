/*
 * Resolves a PurchaseItemsStore from the global Koin standalone context each time it is invoked as
 * a function. Empty parameters are always passed, and whether name is empty decides if the lookup
 * goes by class or by that name.
 */
package com.bravozo.purchasesso.middleware

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.DefinitionsByType
import com.bravozo.purchasesso.PurchaseItemsStoreDefinitionsByName
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class PurchaseItemsStoreInjection(internal val receiver: ComponentCallbacks, internal val name: String) : () -> Any? {
    override fun invoke(): Any? {
        val parameters = emptyParameters()
        // The cast throws ClassCastException if the standalone context is not a KoinContext.
        val context = StandAloneContext.koinContext as KoinContext
        return if (name.isEmpty()) {
            val clazz = PurchaseItemsStore::class
            context.resolveInstance<Any>(clazz, parameters, DefinitionsByType(context, clazz))
        } else {
            // A non-empty name, for example "items", goes to the name-based lookup built from the
            // same context.
            context.resolveInstance<Any>(PurchaseItemsStore::class, parameters, PurchaseItemsStoreDefinitionsByName(context, name))
        }
    }
}
