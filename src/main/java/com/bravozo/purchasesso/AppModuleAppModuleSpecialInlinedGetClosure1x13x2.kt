package com.bravozo.purchasesso

import io.objectbox.BoxStore
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x13x2(
        private val koinContext: KoinContext,
        private val name: String
) : () -> List<BeanDefinition<*>> by { koinContext.beanRegistry.searchByName(name, BoxStore::class) }
