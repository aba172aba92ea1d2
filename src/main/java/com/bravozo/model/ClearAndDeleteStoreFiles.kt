/*
 * Wipes the local database. It empties ten entity boxes held by BravozoStore, then closes the
 * shared store and deletes its files. It returns whether the deletion succeeded.
 */
package com.bravozo.model

import kotlinx.coroutines.CoroutineScope

internal class ClearAndDeleteStoreFiles : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        with(BravozoStore.attachmentBox) { removeAll() }
        with(BravozoStore.batchNumberBox) { removeAll() }
        with(BravozoStore.batchNumberLineInfoBox) { removeAll() }
        with(BravozoStore.countryBox) { removeAll() }
        with(BravozoStore.currencyBox) { removeAll() }
        with(BravozoStore.glAccountBox) { removeAll() }
        with(BravozoStore.unitOfMeasureBox) { removeAll() }
        with(BravozoStore.unitOfMeasureGroupBox) { removeAll() }
        with(BravozoStore.vatCodeBox) { removeAll() }
        with(BravozoStore.withholdingTaxBox) { removeAll() }
        // The store has to be closed before its files can be deleted
        BravozoStore.boxStore.close()

        // The boolean is ObjectBox's deleteAllFiles result. The store stays closed afterwards, so
        // it must not be used again.
        return BravozoStore.boxStore.deleteAllFiles()
    }
}
