/*
 * Fills the add screen's menu in a fixed order: a search item, then a sort item, then a scan item.
 * The sort item carries a submenu that the nested SortMenuBuilder fills right away. Both builders
 * work only through the MenuBuilder base and its build() override, with no state shared between
 * them.
 */
package com.bravozo.ui.batchnumbers

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.bravozo.MenuBuilder
import com.bravozo.ui.udf.R

/**
 * Menu Builder for [BatchNumberAddActivity].
 */
class BatchNumberAddMenuBuilder(private val context: Context, menu: Menu) : MenuBuilder(menu) {

    /**
     * Holds the ids of the three top-level items built here; the sort options are not listed and
     * use their R.id values directly.
     */
    object Ids {
        val SEARCH = R.id.menuItemSearch
        val SORT = R.id.menuSort
        val SCAN = R.id.menuScan
    }

    override fun build() {
        addSearchMenuItem(
            context,
            R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar,
            id = Ids.SEARCH,
            labelResId = R.string.search_menu_title
        )
        // Passing hasSubMenu = true is what lets the returned item's subMenu be handed to
        // SortMenuBuilder, which populates it before build() continues.
        SortMenuBuilder(
           menu = addMenuItem(
                id = Ids.SORT,
                labelResId = R.string.batch_numbers_sort,
                iconResId = R.drawable.ic_sort_black_24dp,
                showAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS,
                hasSubMenu = true
            ).subMenu
        ).build()
        // Scan is added last and, like sort, is always shown as an action.
        addMenuItem(
            id = Ids.SCAN,
            labelResId = R.string.batch_numbers_scan,
            iconResId = R.drawable.ic_photo_camera_black_24dp,
            showAsActionFlags = MenuItem.SHOW_AS_ACTION_ALWAYS
        )
    }

    /**
     * Adds the four sort orders, by expiration date and by available quantity, each ascending and
     * descending, into one group.
     */
    class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {
        override fun build() {
            // The SINGLE behavior lets only one of the four orders be checked at a time.
            group(id = R.id.menuSortGroup, checkableBehavior = CheckableBehavior.SINGLE) {
                addMenuItem(
                    id = R.id.menuSortByExpirationDateAscending,
                    labelResId = R.string.batch_numbers_sort_by_expiration_date_ascending
                )
                addMenuItem(
                    id = R.id.menuSortByExpirationDateDescending,
                    labelResId = R.string.batch_numbers_sort_by_expiration_date_descending
                )
                addMenuItem(
                    id = R.id.menuSortByAvailableQuantityAscending,
                    labelResId = R.string.batch_numbers_sort_by_available_quantity_ascending
                )
                addMenuItem(
                    id = R.id.menuSortByAvailableQuantityDescending,
                    labelResId = R.string.batch_numbers_sort_by_available_quantity_descending
                )
            }
        }
    }
}
