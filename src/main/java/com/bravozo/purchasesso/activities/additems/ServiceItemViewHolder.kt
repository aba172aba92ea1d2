/*
 * Binds one service entry into a list row: views are looked up once at construction, then each
 * bind fills the name, id, price and the captioned VAT, GL account and cost center lines, and sets
 * two click callbacks, one on the stock icon and one on the whole row.
 */
package com.bravozo.purchasesso.activities.additems

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bravozo.Adapter
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.formatPrice
import java.text.NumberFormat

class ServiceItemViewHolder(itemView: View, private val onStockInfoClickListener: (item: AdapterItem.Service) -> (Unit), private val onItemClickListener: (item: AdapterItem.Service) -> (Unit)) :
    Adapter.ViewHolder<AdapterItem.Service>(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.itemName)
    private val idView: TextView = itemView.findViewById(R.id.itemId)
    private val priceView: TextView = itemView.findViewById(R.id.itemDefaultPrice)
    private val stockInfoView: ImageView = itemView.findViewById(R.id.itemStockInfoIcon)
    private val vatCodeView: TextView = itemView.findViewById(R.id.itemVatCode)
    private val glAccountView: TextView = itemView.findViewById(R.id.itemGLAccount)
    private val costCenterView: TextView = itemView.findViewById(R.id.itemCostCenter)

    @SuppressLint("SetTextI18n")
    override fun onBind(item: AdapterItem.Service) {
        // Uses the default locale; zero minimum fraction digits lets a whole rate such as 20.0
        // print as "20".
        val numberFormat = NumberFormat.getInstance()
        numberFormat.minimumFractionDigits = 0

        val vatCodeStr = itemView.context.getString(R.string.edit_line_caption_vat_code)
        val glAccountStr = itemView.context.getString(R.string.edit_line_caption_gl_account)
        val costCenterStr = itemView.context.getString(R.string.add_items_cost_center)

        idView.text = item.middlewareId
        nameView.text = item.name
        // A null currency becomes an empty string, so formatPrice always gets a non-null value.
        priceView.text = item.price.formatPrice(item.currency ?: "")
        vatCodeView.text = "$vatCodeStr: ${numberFormat.format(item.vatCodeValue)}% (${item.vatCode})"
        glAccountView.text = "$glAccountStr: ${item.glAccountName}"
        costCenterView.text = "$costCenterStr: ${item.costCenterName}"

        // Listeners are set again on every bind so a recycled row reports the item it now shows,
        // not an earlier one.
        stockInfoView.setOnClickListener {
            onStockInfoClickListener(item)
        }
        this.itemView.setOnClickListener {
            onItemClickListener(item)
        }
    }
}
