/*
 * Holds what the review screen needs for one purchase document: the document itself, its supplier,
 * its organisation and its lines, any of which may be null.
 */
package com.bravozo.purchasesso.activities.document.review

import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.db.schema.Supplier
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

class Data(
  val purchaseDocument: PurchaseDocument?,
  val supplier: Supplier?,
  val organisation: Organisation?,
  val lines: List<DocumentLine>?
)
