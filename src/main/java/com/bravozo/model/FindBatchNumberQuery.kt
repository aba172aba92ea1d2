/*
 * Looks up a BatchNumber whose organisation id and batch number both match, or null if none does.
 */
package com.bravozo.model

import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumber_
import kotlinx.coroutines.CoroutineScope

internal class FindBatchNumberQuery(
    private val organisationId: String,
    private val batchNumber: String
) : suspend (CoroutineScope) -> BatchNumber? {
    /**
     * findFirst returns the first hit if several records share both values.
     */
    override suspend fun invoke(scope: CoroutineScope): BatchNumber?
            = BravozoStore.batchNumberBox.query().equal(BatchNumber_.organisationId, organisationId).equal(BatchNumber_.batchNumber, batchNumber).build().findFirst()
}
