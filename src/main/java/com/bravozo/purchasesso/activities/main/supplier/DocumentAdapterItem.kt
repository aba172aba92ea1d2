package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.Adapter
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

data class DocumentAdapterItem(
        val organisation: Organisation,
        val purchaseDocument: PurchaseDocument
) : Adapter.Item<Long> {
    override fun getId() = purchaseDocument.id
    override fun getLayoutResId() = R.layout.item_supplier_document
}
