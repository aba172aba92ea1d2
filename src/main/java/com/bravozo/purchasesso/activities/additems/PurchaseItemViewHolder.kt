/*
 * Binds one purchase item row. It shows the item's id and name, and its price only when there is
 * one to show. Taps on the stock info icon and on the whole row go to two separate callbacks, each
 * given the bound item.
 */
package com.bravozo.purchasesso.activities.additems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bravozo.Adapter
import com.bravozo.extensions.hide
import com.bravozo.extensions.show
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.formatPrice
import java.math.BigDecimal

class PurchaseItemViewHolder(
        itemView: View,
        private val onStockInfoClickListener: (item: AdapterItem.Purchase) -> Unit,
        private val onItemClickListener: (item: AdapterItem.Purchase) -> Unit
) : Adapter.ViewHolder<AdapterItem.Purchase>(itemView) {

    private val nameView = itemView.findViewById<TextView>(R.id.itemName)
    private val idView = itemView.findViewById<TextView>(R.id.itemId)
    private val priceView = itemView.findViewById<TextView>(R.id.itemDefaultPrice)
    private val stockInfoView = itemView.findViewById<ImageView>(R.id.itemStockInfoIcon)

    override fun onBind(item: AdapterItem.Purchase) {
        idView.text = item.middlewareId
        nameView.text = item.name
        // A price of zero or below hides the price view, so a price of 0 shows no text. A null
        // currency is formatted as an empty string.
        if (item.price > BigDecimal.ZERO) {
            priceView.text = item.price.formatPrice(item.currency.orEmpty())
            priceView.show()
        } else {
            priceView.hide()
        }
        // The listeners are set again on each bind, so a recycled row reports the item it
        // currently shows.
        stockInfoView.setOnClickListener { onStockInfoClickListener(item) }
        itemView.setOnClickListener { onItemClickListener(item) }
    }
}
