package com.bravozo.purchasesso

import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x20x6(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, PurchaseDocumentsStore::class)
    }
}
