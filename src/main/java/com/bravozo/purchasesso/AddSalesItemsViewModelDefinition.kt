package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.additems.AddSalesItemsViewModel
import com.bravozo.purchasesso.db.schema.OrganisationDao
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore

import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

/** Creates an AddSalesItemsViewModel from [Context] */
internal class AddSalesItemsViewModelDefinition(private val context: Context) : (ParameterProvider) -> AddSalesItemsViewModel {
    override fun invoke(it: ParameterProvider): AddSalesItemsViewModel {
        val organisationKoinContext = context.koinContext
        val organisationDao = organisationKoinContext.resolveInstance(OrganisationDao::class, EmptyParameters, DefinitionsByType(organisationKoinContext, OrganisationDao::class)) as OrganisationDao
        val itemsKoinContext = context.koinContext
        val purchaseItemsStore = itemsKoinContext.resolveInstance(PurchaseItemsStore::class, EmptyParameters, DefinitionsByType(itemsKoinContext, PurchaseItemsStore::class)) as PurchaseItemsStore
        return AddSalesItemsViewModel(organisationDao, purchaseItemsStore)
    }
}
