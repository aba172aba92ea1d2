/*
 * Per-item click callback that passes the tapped adapter item to the activity's showItemAdd.
 */
package com.bravozo.purchasesso.activities.additems

internal class ShowItemAddOnClick(private val activity: AddSalesItemsActivity) : (AdapterItem) -> Unit{
    override fun invoke(item: AdapterItem) {
        activity.showItemAdd(item)
    }
}
