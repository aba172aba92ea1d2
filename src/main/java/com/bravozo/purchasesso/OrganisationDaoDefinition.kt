/*
 * Koin factory that resolves DbHandler from the container and returns its daoSession's
 * organisationDao.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.OrganisationDao
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class OrganisationDaoDefinition(private val context: Context) : (ParameterProvider) -> OrganisationDao {
    override fun invoke(it: ParameterProvider): OrganisationDao {
        val koinContext = context.koinContext
        val clazz = DbHandler::class
        // The instance is resolved with an empty parameter map, and the candidates come from every
        // DbHandler definition in the registry. The result is cast to DbHandler.
        return (koinContext.resolveInstance(clazz, { emptyMap() }, { koinContext.beanRegistry.searchAll(clazz) })
                as DbHandler).daoSession.organisationDao
    }
}
