/*
 * Dialog button handler that opens ItemDetailsActivity for the chosen item. It builds the extras
 * from the activity's organisation id, the item's middlewareId and the quantity currently typed in
 * the dialog. The supplier code and document date are added only when the activity has them.
 */
package com.bravozo.purchasesso.activities.additems

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.itemdetails.ItemDetailsActivity
import com.bravozo.ui.EditNumber

internal class OpenItemDetails(
    private val view: View,
    private val activity: AddSalesItemsActivity,
    private val item: AdapterItem
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val params = Bundle()
        params.putString(
            ItemDetailsActivity.ORGANIZATION_ID_PARAM,
            activity.organisationId
        )
        params.putString(
            ItemDetailsActivity.ITEM_CODE_PARAM,
            item.middlewareId
        )
        // The quantity is read from the dialog view at click time, so the details screen receives
        // whatever is typed at that moment.
        params.putSerializable(
            ItemDetailsActivity.ITEM_QUANTITY_PARAM,
            view.findViewById<EditNumber>(R.id.quantityInput).decimalValue
        )
        // When supplierCardCode or date is null, the key is left out of the extras rather than
        // stored as null.
        activity.supplierCardCode?.let {
            params.putString(
                ItemDetailsActivity.SUPPLIER_CODE_PARAM,
                it
            )
        }
        activity.date?.let {
            params.putSerializable(
                ItemDetailsActivity.DOC_DATE_PARAM,
                it
            )
        }
        // replaceExtras makes this bundle the intent's whole set of extras, and setFlags(0) clears
        // any launch flags.
        val intent = Intent(activity, ItemDetailsActivity::class.java)
            .replaceExtras(params)
            .setFlags(0)
        // The null options bundle launches with default activity options.
        activity.startActivity(intent, null)
    }
}
