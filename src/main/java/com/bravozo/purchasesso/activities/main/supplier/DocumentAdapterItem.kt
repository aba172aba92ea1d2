/*
 * Pairs a purchase document with its organisation as one Adapter list item, keyed by the document
 * id and drawn with the supplier-document row layout.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.Adapter
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

data class DocumentAdapterItem(
        val organisation: Organisation,
        val purchaseDocument: PurchaseDocument
) : Adapter.Item<Long> {
    override val id get() = purchaseDocument.id
    override val layoutResId get() = R.layout.item_supplier_document
}
