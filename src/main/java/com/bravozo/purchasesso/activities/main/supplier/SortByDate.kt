/*
 * Singleton KProperty1 delegating to PurchaseDocument date, yielding a nullable Joda LocalDate per
 * document.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import kotlin.reflect.KProperty1
import org.joda.time.LocalDate

internal object SortByDate :
    KProperty1<PurchaseDocument, LocalDate?> by PurchaseDocument::date
