/*
 * Produces a WarehouseStore on each invocation by resolving BoxStore from the container and
 * handing it to the store.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.WarehouseStore

import io.objectbox.BoxStore

import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/** Creates a WarehouseStore from [Context] */
internal class WarehouseStoreDefinition(private val context: Context) : (ParameterProvider) -> WarehouseStore {
    override fun invoke(it: ParameterProvider): WarehouseStore {
        val koinContext = context.koinContext
        // This is a type-based lookup with no parameters; the result is cast, so a wrong
        // registration surfaces here as ClassCastException.
        val boxStore = koinContext.resolveInstance(BoxStore::class, EmptyParameters, DefinitionsByType(koinContext, BoxStore::class)) as BoxStore
        return WarehouseStore(boxStore)
    }
}
