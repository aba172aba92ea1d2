/*
 * Streams one organisation's purchase documents of one type as a lazy sequence, requesting pages
 * from the adapter's middleware and stamping each parsed document with the organisation id.
 */
package com.bravozo.purchasesso.middleware

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.google.gson.Gson
import kotlin.sequences.SequenceScope

class FetchDocumentPages(
        private val adapter: AbstractSyncAdapter,
        private val documentType: DocumentType,
        private val organisationId: String,
        private val gson: Gson
) {
    // Pages through the documents 250 at a time until the reported count is reached
    val block: suspend SequenceScope<PurchaseDocument>.() -> Unit = {
        var count: Int
        var skip = 0
        do {
            val result = adapter.middleware.retrieveDocuments(
                    documentType, organisationId, 250, skip
            )
            // A null result makes count 0, so the loop ends after this pass, because skip starts
            // at 0 and cannot go below it.
            count = result?.count ?: 0
            val responses = result?.value?.let { jsonArray ->
                skip += jsonArray.size()
                jsonArray.asSequence().mapNotNull { response ->
                    gson.fromJson(response, PurchaseDocument::class.java)
                }.map {
                    it.copy(organisationId = organisationId)
                }
            } ?: emptySequence()
            yieldAll(responses)
        } while (skip < count)
    }
}
