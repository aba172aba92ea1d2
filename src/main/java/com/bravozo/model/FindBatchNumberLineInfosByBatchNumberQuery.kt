package com.bravozo.model

import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.model.database.BatchNumberLineInfo_
import kotlinx.coroutines.CoroutineScope

/**
 * Retrieves BatchNumberLineInfos for a specific BatchNumber.
 * @param batchNumber The BatchNumber to search for.
 * @return A list of BatchNumberLineInfos associated with the specified BatchNumber.
 */
internal class FindBatchNumberLineInfosByBatchNumberQuery(
    private val batchNumber: String
) : suspend (CoroutineScope) -> List<BatchNumberLineInfo> {
    override suspend fun invoke(scope: CoroutineScope): List<BatchNumberLineInfo> {
        return BravozoStore.batchNumberLineInfoBox.query().equal(BatchNumberLineInfo_.batchNumber, batchNumber).build().find()
    }
}
