package com.bravozo.purchasesso.middleware

import com.bravozo.purchasesso.Prefs
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class PrefsSearchByName(internal val context: KoinContext, internal val name: String):()->List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        return this.context.beanRegistry.searchByName(name,Prefs::class)
    }
}
