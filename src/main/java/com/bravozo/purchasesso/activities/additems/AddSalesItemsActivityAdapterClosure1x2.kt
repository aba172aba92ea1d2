package com.bravozo.purchasesso.activities.additems

internal class AddSalesItemsActivityAdapterClosure1x2(private val activity: AddSalesItemsActivity) : (AdapterItem) -> Unit{
    override fun invoke(item: AdapterItem) {
        activity.showItemAdd(item)
    }
}
