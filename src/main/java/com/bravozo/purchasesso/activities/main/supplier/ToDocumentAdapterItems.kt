/*
 * Turns one organisation state and one document-list state into a single state of adapter items
 * for the supplier list.
 */
package com.bravozo.purchasesso.activities.main.supplier

import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.utils.State
import com.bravozo.purchasesso.utils.zipOnSuccess

/**
 * Combines the organisation and document states into one state of adapter items.
 */
internal object ToDocumentAdapterItems : Function2<State<Organisation>, State<List<PurchaseDocument>>, State<List<DocumentAdapterItem>>> {

    override fun invoke(organisationState: State<Organisation>, documentsState: State<List<PurchaseDocument>>): State<List<DocumentAdapterItem>> {
        // Each document becomes one item paired with the same organisation, so a list of three
        // documents yields three items sharing that organisation, and an empty list yields no
        // items.
        return organisationState.zipOnSuccess(documentsState) { organisation, documents ->
            documents.map { document ->
                DocumentAdapterItem(organisation, document)
            }
        }
    }
}
