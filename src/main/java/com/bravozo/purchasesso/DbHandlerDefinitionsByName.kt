/*
 * Returns the bean definitions registered in the Koin registry under the given name for the
 * DbHandler type.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.DbHandler
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

class DbHandlerDefinitionsByName(private val koinContext: KoinContext, private val name: String) : () -> List<BeanDefinition<*>> {
    /**
     * The search runs anew on every call, so it reflects the registry's current contents.
     */
    override fun invoke(): List<BeanDefinition<*>> {
        return koinContext.beanRegistry.searchByName(name, DbHandler::class)
    }
}
