/*
 * Serves as the suspend body that loads a stored purchase document: the document is published
 * first, and only afterwards are its lines given exchange rates and sent to the view model.
 */
package com.bravozo.purchasesso.activities.document.edit

import androidx.lifecycle.MutableLiveData
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the document together with its lines, publishes it and hands its lines
 * to the view model as existing line operations.
 */
internal class LoadDocumentAndLines(
    private val loadDocument: LoadDocument,
    private val liveData: MutableLiveData<PurchaseDocument>,
    private val documentId: Long,
    private val organisation: Organisation
) : suspend (CoroutineScope) -> Unit {
    private val viewModel: EditDocumentViewModel
        get() = loadDocument.viewModel

    override suspend fun invoke(scope: CoroutineScope) {
        var document = viewModel.purchaseDocumentsStore.findById(documentId)
        // A missing document is still posted as null, and the lines then fall back to an empty
        // list.
        document?.let {
            it.items = viewModel.database.getLines(documentId)
        }
        liveData.postValue(document)
        val items = document?.items ?: emptyList()
        val supplier = document?.supplierCode?.let {
            viewModel.database.getSupplier(organisation.id, it)
        }
        items.forEach {
            it.updateExchangeRate(organisation, document, supplier)
        }
        // The lines go through addExistingLines, so they become Add operations that ask for no new
        // price.
        viewModel.addExistingLines(items)
    }
}
