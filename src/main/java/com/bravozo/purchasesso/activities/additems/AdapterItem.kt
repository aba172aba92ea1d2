/*
 * Rows for the add-items list, identified by Long ids. Both row kinds share name, middleware id,
 * price and currency. Purchase and Service differ by the layout resource each fixes, and only
 * Service carries the VAT, GL account and cost-center fields.
 */
package com.bravozo.purchasesso.activities.additems

import com.bravozo.Adapter
import com.bravozo.purchasesso.R

import java.math.BigDecimal

sealed class AdapterItem : Adapter.Item<Long> {
    abstract val name: String?
    abstract val middlewareId: String
    abstract val price: BigDecimal
    abstract val currency: String?

    data class Purchase(
            override val id: Long,
            override val name: String?,
            override val middlewareId: String,
            override val price: BigDecimal,
            override val currency: String?
    ) : AdapterItem() {
        // Declared in the class body, so it is left out of equals, hashCode, toString and copy.
        override val layoutResId: Int = R.layout.item_document_add_purchase_item
    }

    data class Service(
            override val id: Long,
            override val name: String?,
            override val middlewareId: String,
            override val price: BigDecimal,
            override val currency: String?,
            val vatCodeValue: BigDecimal,
            val vatCode: String,
            val glAccountName: String,
            val costCenterName: String
    ) : AdapterItem() {
        override val layoutResId: Int = R.layout.item_document_add_service_item
    }
}
