package com.bravozo.purchasesso

import android.database.sqlite.SQLiteDatabase
import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

// Finds SQLiteDatabase bean definitions registered under the given name
class SQLiteDatabaseDefinitionsByName(private val koinContext: KoinContext, private val name: String) :
    () -> List<BeanDefinition<*>> {

    override fun invoke(): List<BeanDefinition<*>> =
        koinContext.beanRegistry.searchByName(name, SQLiteDatabase::class)
}
