/*
 * Holds one VAT code with its rate and three flags: output tax, input tax and EU tax.
 */
package com.bravozo.model.middleware

import com.google.gson.annotations.Expose
import java.math.BigDecimal

data class SyncVatCode(
    @field:Expose val id: String,
    @field:Expose val code: String,
    @field:Expose val name: String?,
    @field:Expose val rate: BigDecimal? = BigDecimal.ZERO,
    @field:Expose val isOutputTax: Boolean,
    @field:Expose val isInputTax: Boolean,
    @field:Expose val isEuropeanUnionTax: Boolean
)
