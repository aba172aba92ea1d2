/*
 * Forwards each clicked document adapter item to the supplier tab fragment's click handler.
 */
package com.bravozo.purchasesso.activities.main.supplier

internal class OpenDocumentOnClick(private val fragment: SupplierTabFragment) :
    (DocumentAdapterItem) -> Unit {
    override fun invoke(item: DocumentAdapterItem) {
        fragment.onItemClicked(item)
    }
}
