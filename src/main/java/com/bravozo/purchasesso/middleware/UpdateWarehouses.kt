package com.bravozo.purchasesso.middleware

import com.bravozo.model.updateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads the remote and the stored warehouses of an organisation in parallel
 * and merges them into the warehouse box.
 */
internal class UpdateWarehouses(
    private val adapter: AbstractSyncAdapter,
    private val organisationId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(adapter) {
            try {
                val newItems = scope.async { middleware.retrieveWarehouses(organisationId).map { it.toDatabaseModel(organisationId) } }
                val oldItems = scope.async { warehouseStore.findByOrganisationId(organisationId) }
                warehouseStore.getBox().updateData(newItems.await(), oldItems.await())
            }  catch (error: Exception) {
                getErrorHandler(organisationId, "Error while updating Warehouses.").invoke(error)
            }
        }
    }
}
