package com.bravozo.purchasesso.middleware

import kotlin.reflect.KClass
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class SyncInject5All(private val context: KoinContext, private val clazz: KClass<*>) :
  () -> List<BeanDefinition<*>> {
  override fun invoke(): List<BeanDefinition<*>> =
    context.beanRegistry.searchAll(clazz)
}
