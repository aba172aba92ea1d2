package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x16x6(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<out Any?>> {
    override fun invoke(): List<BeanDefinition<out Any?>> {
        return koinContext.beanRegistry.searchByName(name, PurchaseItemsStore::class)
    }
}
