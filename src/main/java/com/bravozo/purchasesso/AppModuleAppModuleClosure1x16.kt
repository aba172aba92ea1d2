package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.additems.AddSalesItemsViewModel
import com.bravozo.purchasesso.db.schema.OrganisationDao
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore

import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/** Creates a AddSalesItemsViewModel from [Context] */
internal class AppModuleAppModuleClosure1x16(private val applicationContext: Context) : (ParameterProvider) -> AddSalesItemsViewModel {
    override fun invoke(it: ParameterProvider): AddSalesItemsViewModel {
        val koinContext = applicationContext.koinContext
        val organisationDao = koinContext.resolveInstance(OrganisationDao::class, EmptyParameters, DefinitionsByType(koinContext, OrganisationDao::class)) as OrganisationDao
        val koinContext_1 = applicationContext.koinContext
        val purchaseItemsStore = koinContext_1.resolveInstance(PurchaseItemsStore::class, EmptyParameters, DefinitionsByType(koinContext_1, PurchaseItemsStore::class)) as PurchaseItemsStore
        return AddSalesItemsViewModel(organisationDao, purchaseItemsStore)
    }
}
