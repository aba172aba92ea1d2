/*
 * Describes one batch of an item, with its available quantity and an expiry date that may be
 * absent.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose
import org.joda.time.LocalDate
import java.math.BigDecimal

data class SyncBatchNumber(
    @Expose
    val batchNumber: String,
    @Expose
    val batchNumberId: Long,
    @Expose
    val availableQuantity: BigDecimal,
    @Expose
    val expiryDate: LocalDate?,
    @Expose
    val itemCode: String
)
