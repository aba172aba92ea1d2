package com.bravozo.purchasesso.middleware

import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class WarehouseStoreSearchByName(internal val context: KoinContext, internal val name: String):()->List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return this.context.beanRegistry.searchByName(this.name,WarehouseStore::class);
    }
}
