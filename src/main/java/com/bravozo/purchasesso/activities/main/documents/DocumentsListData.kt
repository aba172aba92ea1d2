/*
 * Holds loaded documents with lookup tables, so each document's organisation and supplier are
 * found by key rather than by scanning lists.
 */
package com.bravozo.purchasesso.activities.main.documents

import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.db.schema.Supplier
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

class DocumentsListData(
    organisations: List<Organisation>,
    val documents: List<PurchaseDocument>,
    suppliers: List<Supplier>
) {
    private val organisationsMap = organisations.associateBy { it.id }
    /**
     * Two-level index: organisation id first, then card code; when keys repeat, associateBy keeps
     * the last entry.
     */
    private val suppliersMap = suppliers
        .groupBy { it.organisationId }
        .mapValues { (_, suppliers) ->
            suppliers.associateBy { it.cardCode }
        }

    fun getOrganisation(id: String) = organisationsMap[id]

    /**
     * Returns null when either the organisation or the card code is absent.
     */
    fun getSupplier(organisationId: String, cardCode: String) =
        suppliersMap[organisationId]?.get(cardCode)
}
