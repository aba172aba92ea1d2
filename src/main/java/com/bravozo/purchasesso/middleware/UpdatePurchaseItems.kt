/*
 * Replaces one organisation's stored purchase items with those retrieved from the middleware. Both
 * sets are loaded at the same time and passed to updateData, and any exception is routed to the
 * adapter's error handler, whose result is returned.
 */
package com.bravozo.purchasesso.middleware

import com.bravozo.model.updateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class UpdatePurchaseItems(
    private val adapter: AbstractSyncAdapter,
    private val organisationId: String,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        try {
            val newItems = scope.async {
                adapter.middleware.retrievePurchaseItems(organisationId)
            }
            val oldItems = scope.async {
                adapter.purchaseItemsStore.findByOrganisationId(organisationId = organisationId)
            }
            // Both async blocks are already running, so awaiting them in the argument list keeps
            // them concurrent, and a failure in either goes to the catch.
            adapter.purchaseItemsStore.getBox().updateData(
                newItems.await(),
                oldItems.await(),
            )
            Unit
        } catch (exception: Exception) {
            adapter.getErrorHandler(
                organisationId = organisationId,
                issueDescription = "Error while updating Purchase Items.",
            ).invoke(exception)
        }
}
