package com.bravozo.purchasesso

import com.bravozo.purchasesso.activities.deliveryaddress.DeliveryAddressViewModel
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider

internal class DeliveryAddressViewModelDefinition(private val context: Context) : (ParameterProvider) -> DeliveryAddressViewModel {
    override fun invoke(it: ParameterProvider): DeliveryAddressViewModel {
        val handlerKoinContext = context.koinContext
        val handlerClass = DbHandler::class
        val handler: DbHandler = handlerKoinContext.resolveInstance(handlerClass, EmptyParameters,
                DefinitionsByType(handlerKoinContext, handlerClass))
        val storeKoinContext = context.koinContext
        val storeClass = WarehouseStore::class
        val store: WarehouseStore = storeKoinContext.resolveInstance(storeClass, EmptyParameters,
                DefinitionsByType(storeKoinContext, storeClass))
        return DeliveryAddressViewModel(handler, store)
    }
}
