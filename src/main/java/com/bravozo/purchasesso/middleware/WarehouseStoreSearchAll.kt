package com.bravozo.purchasesso.middleware

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class WarehouseStoreSearchAll(internal val context: KoinContext, internal val clazz: KClass<*>):()->List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return this.context.beanRegistry.searchAll(this.clazz);
    }

}
