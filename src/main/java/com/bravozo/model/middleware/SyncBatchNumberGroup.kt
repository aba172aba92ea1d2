/*
 * Groups batch entries under one item code, alongside a total quantity supplied with them.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose
import java.math.BigDecimal

data class SyncBatchNumberGroup(
    @Expose
    val itemCode: String,
    @Expose
    val totalQuantity: BigDecimal,
    @Expose
    val items: List<SyncBatchNumber>
)
