/*
 * Starts loading one purchase document for an organisation on a GlobalScope coroutine and stores
 * the job on the view model. LoadDocumentAndLines does the actual loading and gets this object so
 * it can reach the view model.
 */
package com.bravozo.purchasesso.activities.document.edit

import androidx.lifecycle.MutableLiveData
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class LoadDocument(private val model: EditDocumentViewModel) : Function3<MutableLiveData<PurchaseDocument>, Long, Organisation, Unit> {

    internal val viewModel get() = model

    override operator fun invoke(documentData: MutableLiveData<PurchaseDocument>,
                                 documentID: Long,
                                 organisation: Organisation): Unit {

        // Cancels any earlier document load before replacing the job, so repeated calls keep just
        // one current load in documentJob.
        model.documentJob?.cancel()

        model.documentJob = GlobalScope.async(
            block = LoadDocumentAndLines(this, documentData, documentID, organisation)
        )

    }

}
