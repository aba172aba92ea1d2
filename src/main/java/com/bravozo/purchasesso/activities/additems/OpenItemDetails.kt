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
            "com.bravozo.purchasesso.activities.itemDetails.params.organizationId",
            activity.organisationId
        )
        params.putString(
            "com.bravozo.purchasesso.activities.itemDetails.params.item.MwId",
            item.middlewareId
        )
        params.putSerializable(
            "com.bravozo.purchasesso.activities.itemDetails.params.item.quantity",
            view.findViewById<EditNumber>(R.id.quantityInput).decimalValue
        )
        activity.customerCardCode?.let {
            params.putString(
                "com.bravozo.purchasesso.activities.itemDetails.params.customerMwId",
                it
            )
        }
        activity.date?.let {
            params.putSerializable(
                "com.bravozo.purchasesso.activities.itemDetails.params.docDate",
                it
            )
        }
        val intent = Intent(activity, ItemDetailsActivity::class.java)
            .replaceExtras(params)
            .setFlags(0)
        activity.startActivity(intent, null)
    }
}
