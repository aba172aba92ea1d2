package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.DbHandler
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class AppModuleAppModuleSpecialInlinedGetClosure1x12x2(
        private val koinContext: KoinContext,
        private val name: String
) : () -> List<BeanDefinition<*>> by { koinContext.beanRegistry.searchByName(name, DbHandler::class) }
