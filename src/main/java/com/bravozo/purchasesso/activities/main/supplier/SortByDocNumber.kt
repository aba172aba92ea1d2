/*
 * Singleton KProperty1 delegating to relevantDocNumber, yielding a nullable Long per purchase
 * document.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import kotlin.reflect.KProperty1

internal object SortByDocNumber :
    KProperty1<PurchaseDocument, Long?> by PurchaseDocument::relevantDocNumber
