/*
 * Resolves a PurchaseDocumentsStore from the global Koin context each time this function object is
 * invoked, looking it up by type or by name.
 */
package com.bravozo.purchasesso

import android.content.ComponentCallbacks
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import org.koin.KoinContext
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext

class PurchaseDocumentsStoreInjection(private val callbacks: ComponentCallbacks, private val name: String) : () -> Any {
	override fun invoke(): Any {
		val parameters = emptyParameters()
		// The cast throws ClassCastException if the standalone context is not a KoinContext.
		val container = StandAloneContext.koinContext as KoinContext

		// Without a name the definition is looked up by type only
		return if (name.length == 0) {
			val type = PurchaseDocumentsStore::class
			container.resolveInstance<PurchaseDocumentsStore>(type, parameters, DefinitionsByType(container, type))
		} else {
			val type = PurchaseDocumentsStore::class
			// Any non-empty name, even whitespace, searches the bean registry by that name.
			container.resolveInstance<PurchaseDocumentsStore>(type, parameters, { container.beanRegistry.searchByName(name, PurchaseDocumentsStore::class) })
		}
	}

}
