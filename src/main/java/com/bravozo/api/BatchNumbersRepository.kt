/*
 * Fetches batch numbers for an organisation, maps the response items to database BatchNumber rows,
 * reports a failure's error to the caller's listener, and on success hands the rows plus the
 * stored batch numbers to updateData.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.BatchNumber
import com.bravozo.model.updateData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object BatchNumbersRepository : ApiRepository<BatchNumbersApi>(BatchNumbersApi::class.java) {

    suspend fun sync(organisationId: String, onErrorListener: (Throwable) -> Unit) {
        api.getBatchNumbers(organisationId, appId)
            .enqueue()
            .map {
                // The response is a list of groups, and flatMap merges their items into one list.
                it.flatMap {
                    it.items
                }
            }
            .map {
                it.map {
                    BatchNumber(
                        organisationId = organisationId,
                        batchNumberId = it.batchNumberId,
                        itemCode = it.itemCode,
                        batchNumber = it.batchNumber,
                        expiryDate = it.expiryDate,
                        availableQuantity = it.availableQuantity
                    )
                }
            }
            .also {
                // Only a Failure with a non-null error reaches the listener; the result passes on
                // unchanged.
                if (it is Failure) it.error?.let { error -> onErrorListener(error) }
            }
            .doOnSuccess {
                // Awaiting the async job right away makes sync suspend until the store update
                // finishes.
                GlobalScope.async {
                    BravozoStore.batchNumberBox.updateData(it, BravozoStore.getBatchNumbers(organisationId))
                }.await()
            }
    }
}
