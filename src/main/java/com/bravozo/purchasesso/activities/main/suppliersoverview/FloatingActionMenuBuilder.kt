/*
 * Fills a floating action menu with mini buttons for creating new records, with one shared click
 * listener serving all of them. build always adds the business partner, order and request buttons,
 * then adds the delivery and invoice buttons only when at least one of the given organisations
 * enables that kind of purchase document. Every button goes through addMenuButton, which styles it
 * and attaches it to the menu, so the buttons appear in the order build calls them.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview

import android.graphics.Color
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bravozo.extensions.tinted
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Organisation
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

class FloatingActionMenuBuilder(
        private val menu: FloatingActionMenu,
        private val organisations: List<Organisation>
) {


    /**
     * View ids given to the buttons, so the shared listener can tell which button was clicked by
     * comparing the view's id with these values.
     */
    object Ids {
        const val NEW_BUSINESS_PARTNER = R.id.fab_new_business_partner
        const val NEW_ORDER = R.id.fab_new_order
        const val NEW_REQUEST = R.id.fab_new_request
        const val NEW_DELIVERY = R.id.fab_new_delivery
        const val NEW_INVOICE = R.id.fab_new_invoice
    }

    private fun addMenuButton(@IdRes id: Int, @DrawableRes iconResId: Int, @StringRes labelResId: Int,
                              onClickListener: View.OnClickListener) {
        val context = menu.context

        FloatingActionButton(context).also {
            it.id = id
            // The icon is tinted white to stand out on the primary-colour background; if the
            // drawable cannot be loaded, the null result leaves the button without an icon.
            it.setImageDrawable(ContextCompat.getDrawable(context, iconResId)?.tinted(Color.WHITE))
            it.buttonSize = FloatingActionButton.SIZE_MINI
            it.setColorNormalResId(R.color.colorPrimary)
            it.setColorPressedResId(R.color.colorPrimary)
            it.labelText = context.getString(labelResId)
            it.setOnClickListener(onClickListener)
        }.let(menu::addMenuButton)
    }

    private fun addNewBusinessPartnerButton(onClickListener: View.OnClickListener) =
            addMenuButton(Ids.NEW_BUSINESS_PARTNER, R.drawable.ic_fab_new_business_partner,
                    R.string.fab_new_business_partner, onClickListener)

    private fun addNewOrderButton(onClickListener: View.OnClickListener) = addMenuButton(Ids.NEW_ORDER,
            R.drawable.ic_order, R.string.fab_new_order, onClickListener)

    private fun addNewRequestButton(onClickListener: View.OnClickListener) =
            addMenuButton(Ids.NEW_REQUEST, R.drawable.ic_request, R.string.fab_new_request, onClickListener)

    private fun addNewDeliveryButton(onClickListener: View.OnClickListener) =
            addMenuButton(Ids.NEW_DELIVERY, R.drawable.ic_local_shipping_black_24dp,
                    R.string.fab_new_delivery, onClickListener)

    private fun addNewInvoiceButton(onClickListener: View.OnClickListener) =
            addMenuButton(Ids.NEW_INVOICE, R.drawable.ic_request, R.string.fab_new_invoice, onClickListener)


    /**
     * Each call appends buttons again, so calling it twice on the same menu duplicates them. For
     * example, with no organisations, or none allowing deliveries or invoices, only three buttons
     * are added.
     */
    fun build(onClickListener: View.OnClickListener) {
        addNewBusinessPartnerButton(onClickListener)
        addNewOrderButton(onClickListener)
        addNewRequestButton(onClickListener)

        val anyDelivery = organisations.any { it.createPurchaseDelivery }
        if (anyDelivery) addNewDeliveryButton(onClickListener)

        val anyInvoice = organisations.any { it.createPurchaseInvoice }
        if (anyInvoice) addNewInvoiceButton(onClickListener)

    }
}
