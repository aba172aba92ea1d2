/*
 * Refreshes one organisation's master data (VAT codes, countries, GL accounts, warehouses,
 * purchase items) through the sync adapter, running inside a scope the caller supplies.
 */
package com.bravozo.purchasesso.middleware

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class UpdateMasterData(
    private val adapter: AbstractSyncAdapter,
    private val organisationId: String
) : suspend (CoroutineScope) -> Unit {

    // Starts all updates concurrently, then waits for each in turn.
    override suspend fun invoke(scope: CoroutineScope) {
        val deferreds = listOf(
            scope.async { adapter.updateVatCodes(organisationId) },
            scope.async { adapter.updateCountries(organisationId) },
            scope.async { adapter.updateGLAccounts(organisationId) },
            scope.async { adapter.updateWarehouses(organisationId) },
            scope.async { adapter.updatePurchaseItems(organisationId) }
        )
        // Awaiting in list order rethrows the first failed update reached, and under a
        // non-supervisor scope a failure also cancels the other updates.
        for (deferred in deferreds) {
            deferred.await()
        }
    }
}
