/*
 * Holds one supplier's row in the overview with its per-document totals in one currency, and
 * derives the display name, grand total and search match.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview

import com.bravozo.purchasesso.db.schema.Supplier
import java.math.BigDecimal

data class SupplierRowDataHolder(
        val supplier: Supplier,
        val currency: String,
        val requestsTotal: BigDecimal,
        val ordersTotal: BigDecimal,
        val deliveriesTotal: BigDecimal,
        val invoicesTotal: BigDecimal
) {

    /**
     * A blank name such as "  " falls back to cardCode.
     */
    val supplierName: String
        get() = supplier.name.let {
            if (it.isNotBlank()) it
            else supplier.cardCode
        }

    val total: BigDecimal
        get() = requestsTotal.add(ordersTotal).add(deliveriesTotal).add(invoicesTotal)

    /**
     * An empty query matches every row.
     */
    fun match(query: String): Boolean = supplier.combinedName.contains(query, ignoreCase = true)

}
