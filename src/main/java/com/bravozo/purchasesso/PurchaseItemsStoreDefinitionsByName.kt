/*
 * Defers a name-based registry search for PurchaseItemsStore definitions until invoked; Function0
 * is the same type as a no-argument function.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PurchaseItemsStoreDefinitionsByName(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, PurchaseItemsStore::class)
    }
}
