/*
 * Carries a middleware purchase item and converts it into a PurchaseItem entity for one
 * organisation.
 */
package com.bravozo.purchasesso.objectbox.entity

import com.google.gson.annotations.Expose
import java.math.BigDecimal

data class MwPurchaseItem(
    @Expose val id: String,
    @Expose val isWithholdingTaxLiable: Boolean,
    @Expose val name: String?,
    @Expose val defaultCurrency: String?,
    @Expose val defaultPrice: BigDecimal?,
) {
    /**
     * The id becomes middlewareId, the ObjectBox id stays 0, and a null price becomes zero since
     * the entity needs one.
     */
    fun toDatabaseModel(organisationId: String): PurchaseItem =
        PurchaseItem(
            middlewareId = id,
            isWithholdingTaxLiable = isWithholdingTaxLiable,
            name = name,
            currency = defaultCurrency,
            price = defaultPrice ?: BigDecimal.ZERO,
            organisationId = organisationId,
        )
}
