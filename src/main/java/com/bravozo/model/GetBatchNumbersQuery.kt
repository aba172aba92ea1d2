package com.bravozo.model

import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumber_
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the batch number records matching the specified organisation. Batch numbers are ordered by expiry 
 * date from earliest to latest.
 * @param organisationId Organisation identifier
 */
internal class GetBatchNumbersQuery(private val organisationId: String) : suspend (CoroutineScope) -> List<BatchNumber>
{
    override suspend fun invoke(scope: CoroutineScope): List<BatchNumber> = BravozoStore.batchNumberBox.query().equal(BatchNumber_.organisationId, organisationId)
        .order(BatchNumber_.expiryDate).build().find()
}
