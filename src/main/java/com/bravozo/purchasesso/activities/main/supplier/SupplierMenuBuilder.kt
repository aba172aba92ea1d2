/*
 * Builds an options menu with a search action and a sort action whose submenu offers eight sort
 * choices in one single-choice group. The outer build adds both top-level items, then hands the
 * sort item's submenu to a private nested builder that fills it. Ids and Groups expose the
 * resource ids the builders use, so other code can match a selected item against the same
 * constants.
 */
package com.bravozo.purchasesso.activities.main.supplier

import android.content.Context
import android.view.Menu
import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class SupplierMenuBuilder(menu: Menu, private val context: Context) : MenuBuilder(menu) {

    override fun build() {
        // The search item is styled with the app bar overlay theme, which is why the context is
        // kept; its label reuses the filter string.
        addSearchMenuItem(
            context,
            R.style.AppTheme_AppBarOverlay,
            id = Ids.SEARCH,
            labelResId = R.string.documents_overview_action_filter
        )

        // The item is created with a submenu because sort.subMenu is handed to the nested builder
        // on the next step.
        val sort = addMenuItem(
            id = Ids.SORT, labelResId = R.string.documents_overview_action_sort,
            iconResId = R.drawable.ic_action_sort, hasSubMenu = true
        )

        // Fills the sort submenu at once, while the outer build is still running.
        val sortMenu = SortMenuBuilder(sort.subMenu).apply { build() }
    }

    object Groups {
        /**
         * One group id covers all sort choices, so they can be treated as a single checkable set.
         */
        const val SORT = R.id.action_sort_menu_group
    }

    object Ids {
        const val SEARCH = R.id.menuSearch
        const val SORT = R.id.action_sort
        const val SORT_BY_DATE_ASCENDING = R.id.action_sort_by_date_ascending
        const val SORT_BY_DATE_DESCENDING = R.id.action_sort_by_date_descending
        const val SORT_BY_DUE_DATE_ASCENDING = R.id.action_sort_by_due_date_ascending
        const val SORT_BY_DUE_DATE_DESCENDING = R.id.action_sort_by_due_date_descending
        const val SORT_BY_AMOUNT_ASCENDING = R.id.action_sort_by_amount_ascending
        const val SORT_BY_AMOUNT_DESCENDING = R.id.action_sort_by_amount_descending
        const val SORT_BY_DOC_NUMBER_ASCENDING = R.id.action_sort_by_doc_number_ascending
        const val SORT_BY_DOC_NUMBER_DESCENDING = R.id.action_sort_by_doc_number_descending

        /**
         * Holds the eight sort ids in the order SortMenuBuilder adds them, so a new sort choice
         * has to be added in both places to stay aligned. It is a plain val because an array
         * cannot be const.
         */
        val SORT_OPTIONS = arrayOf(
            SORT_BY_DATE_ASCENDING,
            SORT_BY_DATE_DESCENDING,
            SORT_BY_DUE_DATE_ASCENDING,
            SORT_BY_DUE_DATE_DESCENDING,
            SORT_BY_AMOUNT_ASCENDING,
            SORT_BY_AMOUNT_DESCENDING,
            SORT_BY_DOC_NUMBER_ASCENDING,
            SORT_BY_DOC_NUMBER_DESCENDING
        )
    }

    private class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {

        override fun build() {
            // SINGLE asks for radio-style checking, with one sort choice checked at a time.
            group(Groups.SORT, MenuBuilder.CheckableBehavior.SINGLE) {
                // Items go in pairs of ascending then descending for date, due date, amount and
                // document number, and this call order is the order the user sees.
                addMenuItem(
                    Ids.SORT_BY_DATE_ASCENDING,
                    R.string.documents_overview_action_sort_by_date_ascending
                )
                addMenuItem(
                    Ids.SORT_BY_DATE_DESCENDING,
                    R.string.documents_overview_action_sort_by_date_descending
                )
                addMenuItem(
                    Ids.SORT_BY_DUE_DATE_ASCENDING,
                    R.string.documents_overview_action_sort_by_due_date_ascending
                )
                addMenuItem(
                    Ids.SORT_BY_DUE_DATE_DESCENDING,
                    R.string.documents_overview_action_sort_by_due_date_descending
                )
                addMenuItem(
                    Ids.SORT_BY_AMOUNT_ASCENDING,
                    R.string.documents_overview_action_sort_by_amount_ascending
                )
                addMenuItem(
                    Ids.SORT_BY_AMOUNT_DESCENDING,
                    R.string.documents_overview_action_sort_by_amount_descending
                )
                addMenuItem(
                    Ids.SORT_BY_DOC_NUMBER_ASCENDING,
                    R.string.documents_overview_action_sort_by_doc_number_ascending
                )
                addMenuItem(
                    Ids.SORT_BY_DOC_NUMBER_DESCENDING,
                    R.string.documents_overview_action_sort_by_doc_number_descending
                )
            }
        }
    }
}
