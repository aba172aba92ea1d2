package com.bravozo.model

import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.model.database.BatchNumberLineInfo_
import kotlinx.coroutines.CoroutineScope

/**
 * Retrieves BatchNumberLineInfos for a specific line.
 * @param lineId The id of the line to search for.
 * @return A list of BatchNumberLineInfos associated with the specified line.
 */
internal class FindBatchNumberLineInfosByLineIdQuery(
    private val lineId: Long
) : suspend (CoroutineScope) -> List<BatchNumberLineInfo> {
    override suspend fun invoke(scope: CoroutineScope): List<BatchNumberLineInfo> {
        return BravozoStore.batchNumberLineInfoBox.query().equal(BatchNumberLineInfo_.lineId, lineId).build().find()
    }
}
