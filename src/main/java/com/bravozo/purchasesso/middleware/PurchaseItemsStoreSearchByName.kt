package com.bravozo.purchasesso.middleware

import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PurchaseItemsStoreSearchByName(internal val context: KoinContext, internal val name: String):()->List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return this.context.beanRegistry.searchByName(this.name,PurchaseItemsStore::class);
    }
}
