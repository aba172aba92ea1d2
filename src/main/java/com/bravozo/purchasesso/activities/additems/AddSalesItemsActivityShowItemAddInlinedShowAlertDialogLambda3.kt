package com.bravozo.purchasesso.activities.additems

import android.content.DialogInterface

internal class AddSalesItemsActivityShowItemAddInlinedShowAlertDialogLambda3(private val addItem: AddSalesItemsActivityShowItemAddInlinedShowAlertDialogLambda1) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        addItem()
    }
}
