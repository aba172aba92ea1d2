/*
 * Brings one organisation's stored purchase documents of one document type in line with freshly
 * fetched ones. The remote fetch and the local lookup run at the same time. prepareData sorts the
 * documents into Operation groups. Lines of removed and updated documents are deleted before
 * box.updateData applies the document changes, and lines of updated and inserted documents are
 * written back afterwards. Any exception goes to the adapter's error handler, and its result is
 * returned instead of Unit.
 */
package com.bravozo.purchasesso.middleware

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.model.Operation
import com.bravozo.model.prepareData
import com.bravozo.model.updateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

@Suppress("DuplicatedCode")
internal class UpdatePurchaseDocuments(
    private val adapter: AbstractSyncAdapter,
    private val documentType: DocumentType,
    private val organisationId: String,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        try {
            val gson = adapter.getGson(documentType)
            val newItems = scope.async {
                // The sequence is lazy, so take stops pulling from the fetch block once
                // documentsSyncLimit elements are collected; with a limit of 50, at most 50
                // elements reach toList.
                sequence(FetchDocumentPages(adapter, documentType, organisationId, gson).block)
                    .take(adapter.prefs.documentsSyncLimit)
                    .toList()
            }
            val oldItems = scope.async {
                adapter.purchaseDocumentsStore.findAll(documentType, organisationId)
            }
            val box = adapter.purchaseDocumentsStore.getBox()
            val updateDataResult = box.prepareData(newItems.await(), oldItems.await())
            // getValue throws if prepareData leaves out a key; that exception lands in the catch
            // below.
            updateDataResult.getValue(Operation.REMOVE).forEach { removedDocument ->
                adapter.database.getLines(removedDocument.id).forEach { it.delete() }
            }
            // Lines of updated documents are dropped and inserted again below.
            updateDataResult.getValue(Operation.UPDATE).forEach { updatedDocument ->
                adapter.database.getLines(updatedDocument.id).forEach { it.delete() }
            }
            box.updateData(updateDataResult)
            (updateDataResult.getValue(Operation.UPDATE) + updateDataResult.getValue(Operation.INSERT)).forEach { item ->
                item.items.forEach { it.documentId = item.id }
                adapter.database.insertDocumentLines(item.items)
            }
            // Unit marks success, which callers can tell apart from the handler's result.
            Unit
        } catch (exception: Exception) {
            adapter.getErrorHandler(
                organisationId = organisationId,
                issueDescription = "Error while updating Purchase Documents (${documentType.name}).",
            ).invoke(exception)
        }
}
