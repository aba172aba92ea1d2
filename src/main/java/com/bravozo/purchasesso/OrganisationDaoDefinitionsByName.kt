package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.schema.OrganisationDao

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class OrganisationDaoDefinitionsByName(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<out Any?>> {
    override fun invoke(): List<BeanDefinition<out Any?>> {
        return koinContext.beanRegistry.searchByName(name, OrganisationDao::class)
    }
}
