/*
 * Asks for a quantity in a dialog prefilled with the smallest of the entered, required and
 * available amounts. On OK, a value above either limit shows an error on the field and keeps the
 * dialog open. Only a valid value closes the dialog and is passed to the listener.
 */
package com.bravozo.ui.batchnumbers

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.bravozo.extensions.errorText
import com.bravozo.ui.EditNumber
import com.bravozo.ui.udf.R
import java.math.BigDecimal

@SuppressLint("InflateParams")
fun Context.showQuantityDialog(
    enteredQuantity: BigDecimal,
    requiredQuantity: BigDecimal,
    availableQuantity: BigDecimal,
    onQuantityEnteredListener: (BigDecimal) -> Unit
) {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_quantity, null)
    val quantityView = view.findViewById(R.id.quantity) as EditNumber
    // For example, entered 5, required 8 and available 3 prefill 3, so the default passes both
    // checks below.
    quantityView.decimalValue = minOf(enteredQuantity, requiredQuantity, availableQuantity)
    val builder = AlertDialog.Builder(this)
    builder.setView(view)
    // The click listener is set after show() so that the dialog stays open on invalid input
    builder.setPositiveButton(R.string.ok, null)
    val dialog = builder.create()
    dialog.show()
    // The button exists only once the dialog is shown, so this lookup must come after show().
    val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
    positiveButton.setOnClickListener {
        when {
            // Available is checked first, so a value of 9 with available 3 and required 8 reports
            // the available-quantity error.
            quantityView.decimalValue > availableQuantity ->
                quantityView.errorText = getString(R.string.dialog_error_available_quantity_exceeded)
            quantityView.decimalValue > requiredQuantity ->
                quantityView.errorText = getString(R.string.dialog_error_required_quantity_exceeded)
            else -> {
                dialog.dismiss()
                onQuantityEnteredListener(quantityView.decimalValue)
            }
        }
    }
}
