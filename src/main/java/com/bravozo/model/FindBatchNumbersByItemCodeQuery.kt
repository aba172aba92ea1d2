/*
 * Lists every BatchNumber whose organisation id and item code both match the given values.
 */
package com.bravozo.model

import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumber_
import kotlinx.coroutines.CoroutineScope

internal class FindBatchNumbersByItemCodeQuery(
    private val organisationId: String,
    private val itemCode: String
) : suspend (CoroutineScope) -> List<BatchNumber> {
    /**
     * find returns an empty list, not null, when nothing matches.
     */
    override suspend fun invoke(scope: CoroutineScope): List<BatchNumber>
        = BravozoStore.batchNumberBox.query().equal(BatchNumber_.organisationId, organisationId).equal(BatchNumber_.itemCode, itemCode).build().find()
}
