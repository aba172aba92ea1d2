package com.bravozo.purchasesso.activities.main.supplier

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition
import kotlin.reflect.KClass

class SupplierTabFragmentSpecialInlinedInjectClosure2x1(
    internal val koinContext: KoinContext,
    internal val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = koinContext.beanRegistry.searchAll(clazz)
}
