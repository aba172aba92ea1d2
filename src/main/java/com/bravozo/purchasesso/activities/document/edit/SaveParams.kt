/*
 * Carries one save request: the edited and original documents, current lines, removed line numbers
 * and the submit flag.
 */
package com.bravozo.purchasesso.activities.document.edit

import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

data class SaveParams(
    val document: PurchaseDocument,
    val originalDocument: PurchaseDocument?,
    val lines: List<DocumentLine>,
    val linesToRemove: List<Int>,
    val submit: Boolean
)
