/*
 * Creates a PurchaseItemsStore each time it is invoked, wrapping a BoxStore fetched from the Koin
 * context.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore

import io.objectbox.BoxStore

import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/** Creates a PurchaseItemsStore from [Context] */
internal class PurchaseItemsStoreDefinition(private val context: Context) : (ParameterProvider) -> PurchaseItemsStore {
    override fun invoke(it: ParameterProvider): PurchaseItemsStore {
        val koinContext = context.koinContext
        // The parameters given to invoke are not used here, and DefinitionsByType finds the
        // BoxStore definitions by class.
        val boxStore = koinContext.resolveInstance(BoxStore::class, EmptyParameters, DefinitionsByType(koinContext, BoxStore::class)) as BoxStore
        return PurchaseItemsStore(boxStore)
    }
}
