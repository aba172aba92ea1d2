/*
 * Adds a search item and an always-visible barcode-scan action to the given Menu through the
 * inherited MenuBuilder helpers, handing the context and app-bar theme style only to the search
 * item.
 */
package com.bravozo.purchasesso.activities.additems

import android.content.Context
import android.view.Menu
import android.view.MenuItem

import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class AddPurchaseItemsMenuBuilder(
        private val context: Context,
        menu: Menu
) : MenuBuilder(menu) {

    /**
     * Holds the two resource ids that build assigns, so they can be compared with a selected
     * MenuItem's id.
     */
    object Ids {
        const val SEARCH = R.id.menuSearch
        const val SCAN_BARCODE = R.id.menuBarcodeScan
    }

    override fun build() {
        addSearchMenuItem(context, R.style.AppTheme_AppBarOverlay, id = Ids.SEARCH, labelResId = R.string.add_items_action_filter)
        // SHOW_AS_ACTION_ALWAYS keeps the scan icon in the app bar instead of the overflow menu.
        addMenuItem(id = Ids.SCAN_BARCODE, labelResId = R.string.add_items_action_barcode, iconResId = R.drawable.ic_action_barcode, showAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS)
    }
}
