/*
 * Wraps a named bean lookup for OrganisationDao as a no-argument function that the container can
 * call later.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.schema.OrganisationDao

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class OrganisationDaoDefinitionsByName(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    override fun invoke(): List<BeanDefinition<*>> {
        // The registry is queried afresh on every call.
        return koinContext.beanRegistry.searchByName(name, OrganisationDao::class)
    }
}
