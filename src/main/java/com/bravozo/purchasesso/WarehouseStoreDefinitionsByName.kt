/*
 * Each invocation searches the Koin bean registry again and returns the definitions that are
 * registered under the stored name for the WarehouseStore type.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class WarehouseStoreDefinitionsByName(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, WarehouseStore::class)
    }
}
