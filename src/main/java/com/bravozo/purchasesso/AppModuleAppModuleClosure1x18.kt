package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.deliveryaddress.DeliveryAddressViewModel
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class AppModuleAppModuleClosure1x18(private val context: Context) : (ParameterProvider) -> DeliveryAddressViewModel {
    override fun invoke(it: ParameterProvider): DeliveryAddressViewModel {
        val koinContext = context.koinContext
        val handlerClass = DbHandler::class
        val handler: DbHandler = koinContext.resolveInstance(handlerClass, EmptyParameters,
                DefinitionsByType(koinContext, handlerClass))
        val koinContext1 = context.koinContext
        val storeClass = WarehouseStore::class
        val store: WarehouseStore = koinContext1.resolveInstance(storeClass, EmptyParameters,
                DefinitionsByType(koinContext1, storeClass))
        return DeliveryAddressViewModel(handler, store)
    }
}
