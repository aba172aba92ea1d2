package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.Prefs
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SupplierTabFragmentSpecialInlinedInjectClosure2x2(
    internal val koinContext: KoinContext,
    internal val name: String
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, Prefs::class)
}
