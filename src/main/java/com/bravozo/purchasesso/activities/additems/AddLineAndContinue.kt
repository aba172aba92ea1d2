/*
 * Dialog button handler that records the entered line through the shared add action, whichever
 * button fired.
 */
package com.bravozo.purchasesso.activities.additems

import android.content.DialogInterface

internal class AddLineAndContinue(private val addItem: AddSelectedLine) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        addItem()
    }
}
