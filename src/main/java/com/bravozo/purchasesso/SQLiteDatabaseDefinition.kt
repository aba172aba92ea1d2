/*
 * Koin factory that exposes the database of the container's DbHandler, so SQLiteDatabase can be
 * injected directly.
 */
package com.bravozo.purchasesso

import android.database.sqlite.SQLiteDatabase
import com.bravozo.purchasesso.db.DbHandler
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class SQLiteDatabaseDefinition(private val context: Context) : (ParameterProvider) -> SQLiteDatabase {
    override fun invoke(it: ParameterProvider): SQLiteDatabase {
        val koinContext = context.koinContext
        val clazz = DbHandler::class
        // The DbHandler is resolved with empty parameters and a search over all its definitions,
        // the same way OrganisationDaoDefinition resolves it.
        return (koinContext.resolveInstance(clazz, { emptyMap() }, { koinContext.beanRegistry.searchAll(clazz) })
                as DbHandler).database
    }
}
