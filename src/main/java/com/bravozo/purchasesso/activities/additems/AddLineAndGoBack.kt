/*
 * Dialog button handler that adds the entered line and then leaves the screen through the
 * activity's back navigation.
 */
package com.bravozo.purchasesso.activities.additems

import android.content.DialogInterface

internal class AddLineAndGoBack(
    private val addItem: AddSelectedLine,
    private val activity: AddSalesItemsActivity,
    private val item: AdapterItem
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        addItem()
        // This runs after the add, so the new line is already in documentLines when the activity
        // starts closing.
        activity.onBackPressed()
    }
}
