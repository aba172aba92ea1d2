package com.bravozo.purchasesso.activities.settings

import kotlin.reflect.KClass

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SettingsFragmentSpecialInlinedInjectClosure3x1(
    private val context: KoinContext,
    private val clazz: KClass<*>
) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> = context.beanRegistry.searchAll(clazz)
}
