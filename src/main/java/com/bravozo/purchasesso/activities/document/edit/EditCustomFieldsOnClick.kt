/*
 * Opens a dialog built from the activity's custom-fields JSON and writes the submitted JSON back,
 * so the activity's value changes only when the dialog is submitted.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.view.View
import com.bravozo.ui.udf.UDFDialog

internal class EditCustomFieldsOnClick(private val activity: EditDocumentActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val json = activity.customFieldsJson
        // The dialog is shown with its class name as the fragment tag.
        UDFDialog.fromJson(json, false).apply {
            onSubmitListener = object : UDFDialog.OnSubmitListener {
                override fun onSubmit(json: String) {
                    this@EditCustomFieldsOnClick.activity.customFieldsJson = json
                }
            }
        }.show(activity.supportFragmentManager, UDFDialog::class.java.name)
    }
}
