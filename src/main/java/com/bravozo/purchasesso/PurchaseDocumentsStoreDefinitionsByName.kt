/*
 * Exposes a no-argument lookup of the bean definitions registered under the given name for
 * PurchaseDocumentsStore, run only when invoked.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PurchaseDocumentsStoreDefinitionsByName(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, PurchaseDocumentsStore::class)
    }
}
