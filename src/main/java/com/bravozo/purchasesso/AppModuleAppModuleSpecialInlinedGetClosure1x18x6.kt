package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x18x6(private val koinContext: KoinContext, private val name: String) : Function0<List<BeanDefinition<*>>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, WarehouseStore::class)
    }
}
