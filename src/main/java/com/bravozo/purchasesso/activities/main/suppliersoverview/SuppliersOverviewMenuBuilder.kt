/*
 * Builds the suppliers overview action bar menu: a search item followed by a sort item that always
 * shows as an action and opens a submenu of four sort orders. The outer build adds both items,
 * then hands the sort item's submenu to the nested SortMenuBuilder, which puts the name and amount
 * orders, ascending and descending, into one group marked single-checkable.
 */
package com.bravozo.purchasesso.activities.main.suppliersoverview

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class SuppliersOverviewMenuBuilder(private val context: Context, menu: Menu) : MenuBuilder(menu) {

    /**
     * Menu item ids exposed so selection handlers can match the clicked item; build passes the
     * same resources directly.
     */
    object Ids {

        const val SEARCH = R.id.menuSearch

        const val SORT = R.id.action_sort

        const val SORT_BY_AMOUNT_ASCENDING = R.id.action_sort_by_amount_ascending
        const val SORT_BY_AMOUNT_DESCENDING = R.id.action_sort_by_amount_descending

        const val SORT_BY_NAME_ASCENDING = R.id.action_sort_by_name_ascending
        const val SORT_BY_NAME_DESCENDING = R.id.action_sort_by_name_descending

    }

    object Groups {

        const val SORT = R.id.action_sort_menu_group

    }

    private class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {

        override fun build() {
            group(Groups.SORT, CheckableBehavior.SINGLE) {
                addMenuItem(Ids.SORT_BY_NAME_ASCENDING, R.string.customers_overview_action_sort_by_name_ascending)
                addMenuItem(Ids.SORT_BY_NAME_DESCENDING, R.string.customers_overview_action_sort_by_name_descending)

                addMenuItem(Ids.SORT_BY_AMOUNT_ASCENDING,
                        R.string.customers_overview_action_sort_by_amount_ascending)
                addMenuItem(Ids.SORT_BY_AMOUNT_DESCENDING,
                        R.string.customers_overview_action_sort_by_amount_descending)
            }
        }

    }

    override fun build() {
        addSearchMenuItem(context, R.style.AppTheme_AppBarOverlay, id = R.id.menuSearch,
                labelResId = R.string.customers_overview_action_filter)

        val sortMenuItem = addMenuItem(id = R.id.action_sort, labelResId = R.string.customers_overview_action_sort,
                iconResId = R.drawable.ic_action_sort, showAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS,
                hasSubMenu = true)
        // This relies on the item having a submenu, which hasSubMenu = true requests above, so it
        // must run after addMenuItem returns.
        SortMenuBuilder(sortMenuItem.subMenu).build()
    }

}
