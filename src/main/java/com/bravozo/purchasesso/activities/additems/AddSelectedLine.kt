/*
 * Action that reads the name and quantity typed into the dialog view. It pairs them with the
 * item's middlewareId and appends the result to the activity's documentLines as a
 * SelectedDocumentLine. Both the continue and go-back dialog handlers run it.
 */
package com.bravozo.purchasesso.activities.additems

import android.view.View
import android.widget.EditText
import com.bravozo.extensions.value
import com.bravozo.purchasesso.R
import com.bravozo.ui.EditNumber

internal class AddSelectedLine(
    private val view: View,
    private val activity: AddSalesItemsActivity,
    private val item: AdapterItem
) : () -> Unit {
    override fun invoke() {
        activity.documentLines.add(
            SelectedDocumentLine(
                item.middlewareId,
                view.findViewById<EditText>(R.id.nameInput).value,
                view.findViewById<EditNumber>(R.id.quantityInput).decimalValue
            )
        )
        // Only adapter position 0 is re-bound. Other rows keep what they currently show.
        activity.adapter.notifyItemChanged(0)
    }
}
