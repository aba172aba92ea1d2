package com.bravozo.purchasesso.activities.main.supplier

internal class SupplierTabFragmentAdapterClosure1x1(private val fragment: SupplierTabFragment) :
    (DocumentAdapterItem) -> Unit {
    override fun invoke(item: DocumentAdapterItem) {
        fragment.onItemClicked(item)
    }
}
