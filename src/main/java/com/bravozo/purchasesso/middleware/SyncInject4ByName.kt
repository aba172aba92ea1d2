package com.bravozo.purchasesso.middleware

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SyncInject4ByName(private val context: KoinContext, private val name: String) :
  () -> List<BeanDefinition<*>> {
  override fun invoke(): List<BeanDefinition<*>> =
    context.beanRegistry.searchByName(name, Any::class)
}
