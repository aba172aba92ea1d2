package com.bravozo.purchasesso.middleware

import com.bravozo.model.updateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class AbstractSyncAdapterUpdatePurchaseItemsClosure2(
    private val adapter: AbstractSyncAdapter,
    private val organisationId: String,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        try {
            val newItems = scope.async {
                adapter.middleware.retrievePurchaseItems(organisationId = organisationId)
            }
            val oldItems = scope.async {
                adapter.purchaseItemsStore.findByOrganisationId(organisationId = organisationId)
            }
            updateData(
                adapter.purchaseItemsStore.box,
                newItems.await(),
                oldItems.await(),
            )
            Unit
        } catch (exception: Exception) {
            adapter.getErrorHandler(
                organisationId = organisationId,
                message = "Error while updating Purchase Items.",
            )
        }
}
