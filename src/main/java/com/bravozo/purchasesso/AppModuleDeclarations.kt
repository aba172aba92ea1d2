package com.bravozo.purchasesso

import org.koin.android.architecture.ext.viewModel
import org.koin.dsl.context.Context

/** The declarations of [appModule]: the beans, then the view models. */
internal object AppModuleDeclarations : (Context) -> Unit {

    override fun invoke(context: Context) = with(context) {
        bean(definition = DbHandlerDefinition(this))
        bean(definition = BoxStoreDefinition(this))
        bean(definition = AccountManagerDefinition(this))
        bean(definition = FirebaseRemoteConfigDefinition)
        bean(definition = GsonDefinition)
        bean(definition = LocalBroadcastManagerDefinition(this))
        bean(definition = MiddlewareDefinition)
        bean(definition = MigrationHandlerDefinition(this))
        bean(definition = PrefsDefinition(this))
        bean(definition = RemoteConfigDefinition(this))
        bean(definition = SQLiteDatabaseDefinition(this))
        bean(definition = OrganisationDaoDefinition(this))
        bean(definition = PurchaseDocumentsStoreDefinition(this))
        bean(definition = PurchaseItemsStoreDefinition(this))
        bean(definition = WarehouseStoreDefinition(this))

        viewModel(definition = AddSalesItemsViewModelDefinition(this))
        viewModel(definition = EditDocumentViewModelDefinition(this))
        viewModel(definition = DeliveryAddressViewModelDefinition(this))
        viewModel(definition = SupplierViewModelDefinition(this))
        viewModel(definition = SupplierTabViewModelDefinition(this))
        Unit
    }
}
