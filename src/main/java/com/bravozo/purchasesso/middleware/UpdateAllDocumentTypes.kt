/*
 * Refreshes purchase requests, orders, deliveries and invoices for one organisation concurrently
 * in the caller's coroutine scope, returning normally only after each update has completed.
 */
package com.bravozo.purchasesso.middleware

import com.bravozo.commons.datainterface.mashable.DocumentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Nothing runs on construction; the updates start only when block is invoked on a CoroutineScope.
 */
class UpdateAllDocumentTypes(
        private val adapter: AbstractSyncAdapter,
        private val organisationId: String
) {
    // Starts all four updates at once, then awaits them one after another in order
    val block: suspend CoroutineScope.() -> Unit = {
        listOf(
                async {
                    // Each async starts at once, so the four updates overlap and the later awaits
                    // only collect their outcomes.
                    adapter.updatePurchaseDocuments(
                            DocumentType.PURCHASE_REQUEST, organisationId
                    )
                },
                async {
                    adapter.updatePurchaseDocuments(
                            DocumentType.PURCHASE_ORDER, organisationId
                    )
                },
                async {
                    adapter.updatePurchaseDocuments(
                            DocumentType.PURCHASE_DELIVERY, organisationId
                    )
                },
                async {
                    adapter.updatePurchaseDocuments(
                            DocumentType.PURCHASE_INVOICE, organisationId
                    )
                }
        ).forEach { it.await() }
    }
}
