/*
 * ObjectBox entity for one organisation's purchase item, keyed locally by a Long id that stays 0
 * until ObjectBox assigns one on put. The price is stored as plain-decimal text via
 * BigDecimalConverter, keeping its exact scale.
 */
package com.bravozo.purchasesso.objectbox.entity

import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import com.bravozo.purchasesso.db.schema.SalesItem
import com.bravozo.purchasesso.objectbox.converter.BigDecimalConverter
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.math.BigDecimal

/** ObjectBox storage for purchase items. */
@Entity
data class PurchaseItem(
    @Id override var id: Long = 0,
    override val middlewareId: String,
    val isWithholdingTaxLiable: Boolean = false,
    override val name: String?,
    override val currency: String?,
    @Convert(converter = BigDecimalConverter::class, dbType = String::class)
    override val price: BigDecimal,
    val organisationId: String,
) : SalesItem, BoxModel, MiddlewareModel<String> {
    /**
     * Not stored; derived from middlewareId on each read.
     */
    override val code: String
        get() = middlewareId
}
