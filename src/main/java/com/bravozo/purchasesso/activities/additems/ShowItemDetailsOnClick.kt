/*
 * Per-item click callback that passes the tapped adapter item to the activity's showItemDetails.
 */
package com.bravozo.purchasesso.activities.additems

internal class ShowItemDetailsOnClick(private val activity: AddSalesItemsActivity) :
    (AdapterItem) -> Unit {
    override fun invoke(item: AdapterItem) {
        activity.showItemDetails(item)
    }
}
