package com.bravozo.ui.batchnumbers

import android.content.Context
import android.view.Menu
import com.bravozo.MenuBuilder
import com.bravozo.ui.udf.R

/**
 * Menu Builder for [BatchNumberAddActivity].
 */
class BatchNumberAddMenuBuilder(private val context: Context, menu: Menu) : MenuBuilder(menu) {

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
            hintResId = R.string.search_menu_title
        )
        SortMenuBuilder(
           menu = addMenuItem(
                id = Ids.SORT,
                title = R.string.batch_numbers_sort,
                iconResId = R.drawable.ic_sort_black_24dp,
                iconAlpha = 2,
                makeWhite = true
            ).subMenu
        ).build()
        addMenuItem(
            id = Ids.SCAN,
            title = R.string.batch_numbers_scan,
            iconResId = R.drawable.ic_photo_camera_black_24dp,
            iconAlpha = 2
        )
    }

    class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {
        override fun build() {
            group(id = R.id.menuSortGroup, checkableBehavior = CheckableBehavior.SINGLE) {
                addMenuItem(
                    id = R.id.menuSortByExpirationDateAscending,
                    title = R.string.batch_numbers_sort_by_expiration_date_ascending
                )
                addMenuItem(
                    id = R.id.menuSortByExpirationDateDescending,
                    title = R.string.batch_numbers_sort_by_expiration_date_descending
                )
                addMenuItem(
                    id = R.id.menuSortByAvailableQuantityAscending,
                    title = R.string.batch_numbers_sort_by_available_quantity_ascending
                )
                addMenuItem(
                    id = R.id.menuSortByAvailableQuantityDescending,
                    title = R.string.batch_numbers_sort_by_available_quantity_descending
                )
            }
        }
    }
}
