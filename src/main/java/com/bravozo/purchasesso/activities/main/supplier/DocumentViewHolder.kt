/*
 * Binds one supplier-document row. The constructor looks up the row's views and creates the amount
 * and date formatters once, and onBind fills those views from a DocumentAdapterItem each time the
 * row is shown. The prefs local-currency flag drives both the currency label and which total is
 * formatted. Row taps go back through the supplied listener.
 */
package com.bravozo.purchasesso.activities.main.supplier

import android.view.View
import android.widget.TextView
import com.bravozo.Adapter
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.setTextAndHideIfEmpty
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.Miscellaneous
import com.bravozo.ui.IdView
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.text.NumberFormat

internal class DocumentViewHolder(
        itemView: View,
        private val prefs: Prefs,
        private val onItemClickedListener: (DocumentAdapterItem) -> Unit
) : Adapter.ViewHolder<DocumentAdapterItem>(itemView) {

    private val amountFormat = Miscellaneous.getLocalCurrencyFormat(itemView.context)
    private val dateFormat = DateTimeFormat.mediumDate()

    private val amountLabel = itemView.findViewById<TextView>(R.id.amountLabel)
    private val currencyLabel = itemView.findViewById<TextView>(R.id.currencyLabel)
    private val datesLabel = itemView.findViewById<TextView>(R.id.datesLabel)
    private val idLabel = itemView.findViewById<IdView>(R.id.idLabel)
    private val titleLabel = itemView.findViewById<TextView>(R.id.titleLabel)

    override fun onBind(item: DocumentAdapterItem) {
        val placeholder = itemView.context.getString(R.string.currency_placeholder)
        val date = dateFormat.print(item.purchaseDocument.date)
        val dueDate = dateFormat.print(item.purchaseDocument.dueDate)
        // Purchase requests show a validity date instead of a due date
        val label = when (item.purchaseDocument.type) {
            DocumentType.PURCHASE_REQUEST -> itemView.context.getString(R.string.label_valid_until)
            else -> itemView.context.getString(R.string.label_due_date)
        }

        idLabel.setValue(item.purchaseDocument.relevantDocNumber)

        titleLabel.setTextAndHideIfEmpty(item.purchaseDocument.title)

        datesLabel.text = itemView.context.getString(
                R.string.documents_overview_list_item_date_row,
                date,
                label,
                dueDate
        )

        // In local-currency mode the organisation's currency is shown, falling back to the
        // placeholder string when it is null. Otherwise the document's own currency is shown.
        currencyLabel.text = if (prefs.displayInLocalCurrency) {
            item.organisation.currency ?: placeholder
        } else {
            item.purchaseDocument.currency
        }

        // The same prefs flag selects which total is formatted, so the amount always matches the
        // currency label set above.
        amountLabel.text = amountFormat.format(item.purchaseDocument.getTotalAmount(prefs.displayInLocalCurrency))

        // The listener is replaced on every bind, so a recycled row reports the item it now shows
        // rather than an earlier one.
        itemView.setOnClickListener { onItemClickedListener(item) }
    }
}
