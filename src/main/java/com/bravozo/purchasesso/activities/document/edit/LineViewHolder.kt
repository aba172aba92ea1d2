/*
 * Fills one recycler row from a DocumentLine and sends the row's taps back through ActionListener.
 * The caller invokes onBind with the document currency and an editing flag. That flag decides
 * whether the row can be deleted or edited. The stock-info tap is wired in every case. Each
 * callback passes the row's adapter position, and the edit and details callbacks also pass the
 * bound line.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.extensions.hide
import com.bravozo.extensions.show
import com.bravozo.extensions.toggleVisibility
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.utils.formatPrice
import com.bravozo.purchasesso.utils.quantityFormatted

/**
 * isServiceDocument is fixed for the holder's lifetime and hides the item code, quantity and
 * stock-info icon on every row it binds.
 */
class LineViewHolder(itemView: View, private val isServiceDocument: Boolean, private val actionListener: ActionListener) : RecyclerView.ViewHolder(itemView) {

    private val itemDeleteIconView: ImageView = itemView.findViewById(R.id.itemDeleteIcon)
    private val itemIdView: TextView = itemView.findViewById(R.id.itemId)
    private val itemNameView: TextView = itemView.findViewById(R.id.itemName)
    private val itemQuantityView: TextView = itemView.findViewById(R.id.itemQuantity)
    private val itemStockInfoIcon: ImageView = itemView.findViewById(R.id.itemStockInfoIcon)
    private val itemTotalView: TextView = itemView.findViewById(R.id.itemTotal)
    private val updateProgressView: FrameLayout = itemView.findViewById(R.id.updateProgress)

    fun onBind(documentLine: DocumentLine, documentCurrency: String, editionEnabled: Boolean) {

        // The progress overlay shows only while the line reports isRetrievingPrice.
        updateProgressView.toggleVisibility(documentLine.isRetrievingPrice())

        itemIdView.text = documentLine.itemCode
        itemIdView.toggleVisibility(!isServiceDocument)

        // A null or blank name falls back to description, so a name of "  " shows the description
        // instead.
        itemNameView.text = documentLine.name?.takeIf(String::isNotBlank) ?: documentLine.description

        itemTotalView.text = documentLine.calculateTotalFc().formatPrice(documentCurrency)

        // Prefixes a multiplication sign, so a quantity of 3 reads as "× 3".
        itemQuantityView.text = "\u00D7 ${documentLine.quantityFormatted}"
        itemQuantityView.toggleVisibility(!isServiceDocument)

        // Set up for editing if allowed.
        if (editionEnabled) {

            itemDeleteIconView.show()
            itemDeleteIconView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // adapterPosition is read when the tap happens, not at bind time, so it tracks
                    // the row's current place in the adapter.
                    actionListener.onRowRemoved(adapterPosition)
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    actionListener.onRowEditRequested(adapterPosition, documentLine)
                }
            })

        } else {
            itemDeleteIconView.hide()
            itemView.isClickable = false
        }

        // Set outside the editing branch, so stock details stay reachable on read-only documents.
        itemStockInfoIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                actionListener.onRowDetailsRequested(adapterPosition, documentLine)
            }
        })
        itemStockInfoIcon.toggleVisibility(!isServiceDocument)

    }

    interface ActionListener {

        fun onRowDetailsRequested(position: Int, documentLine: DocumentLine)

        fun onRowEditRequested(position: Int, documentLine: DocumentLine)

        fun onRowRemoved(position: Int)

    }

}
