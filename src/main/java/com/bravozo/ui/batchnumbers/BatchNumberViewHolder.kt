/*
 * Binds one batch-number row: its number, a quantity with a matching label, and its expiry date,
 * and optionally reports taps on the row. The QuantityType fixed at construction chooses whether
 * the quantity is the item's derived available amount or the amount already selected on the line,
 * so the same holder serves both cases.
 */
package com.bravozo.ui.batchnumbers

import android.view.View
import android.widget.TextView
import com.bravozo.Adapter
import com.bravozo.ui.udf.R
import java.text.NumberFormat
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class BatchNumberViewHolder(
    itemView: View,
    private val quantityType: QuantityType,
    private val onClickListener: ((BatchNumberAdapterItem) -> Unit)?
) : Adapter.ViewHolder<BatchNumberAdapterItem>(itemView) {

    enum class QuantityType {
        AVAILABLE, SELECTED
    }

    private val batchNumberView = itemView.findViewById(R.id.batchNumber) as TextView
    private val quantityLabelView = itemView.findViewById(R.id.quantityLabel) as TextView
    private val quantityView = itemView.findViewById(R.id.quantity) as TextView
    private val expirationDateView = itemView.findViewById(R.id.expirationDate) as TextView

    override fun onBind(item: BatchNumberAdapterItem) {
        batchNumberView.text = item.batchNumber.batchNumber
        when (quantityType) {
            QuantityType.AVAILABLE -> {
                quantityLabelView.setText(R.string.batch_numbers_quantity_available)
                // Uses the item's derived value, which already subtracts the line's own quantity,
                // not the raw batch stock.
                quantityView.text = numberFormat.format(item.availableQuantity)
            }
            QuantityType.SELECTED -> {
                quantityLabelView.setText(R.string.batch_numbers_quantity_selected)
                quantityView.text = numberFormat.format(item.batchNumberLineInfo.quantity)
            }
        }
        // A missing expiry date shows as a dash; otherwise it is printed in the short date style.
        expirationDateView.text = item.batchNumber.expiryDate?.run(dateFormat::print) ?: "-"
        // Set on every bind so a recycled row reports its current item; with a null listener no
        // click listener is attached.
        onClickListener?.let { listener ->
            itemView.setOnClickListener { listener(item) }
        }
    }

    companion object {
        /**
         * Shared by all holders and built once with the default locale when the companion is first
         * used.
         */
        private val dateFormat: DateTimeFormatter = DateTimeFormat.shortDate()
        private val numberFormat = NumberFormat.getNumberInstance()
    }
}
