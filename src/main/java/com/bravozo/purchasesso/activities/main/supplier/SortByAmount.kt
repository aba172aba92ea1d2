/*
 * Singleton KProperty1 delegating to PurchaseDocument totalAmount, yielding a nullable BigDecimal
 * per document.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import java.math.BigDecimal
import kotlin.reflect.KProperty1

internal object SortByAmount :
    KProperty1<PurchaseDocument, BigDecimal?> by PurchaseDocument::totalAmount
