package com.bravozo.purchasesso

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

class AppModuleAppModuleSpecialInlinedGetClosure1x13x4(
        private val koinContext: KoinContext,
        private val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> by { koinContext.beanRegistry.searchAll(clazz) }
