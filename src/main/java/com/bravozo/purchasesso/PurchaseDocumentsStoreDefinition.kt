/*
 * Builds a new PurchaseDocumentsStore on demand from a BoxStore resolved through the container.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore

import io.objectbox.BoxStore

import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/** Creates a PurchaseDocumentsStore from [Context] */
internal class PurchaseDocumentsStoreDefinition(private val context: Context) : (ParameterProvider) -> PurchaseDocumentsStore {
    override fun invoke(it: ParameterProvider): PurchaseDocumentsStore {
        val koinContext = context.koinContext
        // Resolves BoxStore by type with EmptyParameters rather than the incoming parameters; the
        // cast throws ClassCastException if the result is not a BoxStore.
        val boxStore = koinContext.resolveInstance(BoxStore::class, EmptyParameters, DefinitionsByType(koinContext, BoxStore::class)) as BoxStore
        return PurchaseDocumentsStore(boxStore)
    }
}
