/*
 * Builds the documents history toolbar menu: a search action, then a sort action whose submenu a
 * nested builder fills with eight sort options. The outer builder creates the sort item first and
 * hands its submenu to the nested builder, so the options exist only under that item. Item ids and
 * the group id are exposed for matching selections.
 */
package com.bravozo.purchasesso.activities.main.documents

import android.content.Context
import android.view.Menu
import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

/**
 * Keeps the context because the search item needs it, while the menu itself goes to the base
 * builder.
 */
class HistoryMenuBuilder(
    private val context: Context,
    menu: Menu
) : MenuBuilder(menu) {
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
    }

    object Groups {
        const val SORT = R.id.action_sort_menu_group
    }

    override fun build() {
        // Search is added first, using the app bar overlay theme and the filter label.
        addSearchMenuItem(
            context = context,
            themeResId = R.style.AppTheme_AppBarOverlay,
            id = Ids.SEARCH,
            labelResId = R.string.documents_overview_action_filter
        )

        // hasSubMenu is set so the returned item carries a submenu, which is read here and used as
        // the target for the sort options.
        val subMenu = addMenuItem(
            id = Ids.SORT,
            labelResId = R.string.documents_overview_action_sort,
            iconResId = R.drawable.ic_action_sort,
            hasSubMenu = true
        ).subMenu

        // Runs after the sort item exists, since the nested builder writes into that item's
        // submenu rather than the top-level menu.
        SortMenuBuilder(
            menu = subMenu
        ).build()
    }

    /**
     * Nested so it can use the outer Ids and Groups; it only adds the sort options and is private
     * to this builder.
     */
    private class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {
        override fun build() {
            // All eight options sit in one group requested with single-choice checking, listed as
            // ascending then descending for each field.
            group(
                id = Groups.SORT,
                checkableBehavior = CheckableBehavior.SINGLE
            ) {
                addMenuItem(
                    id = Ids.SORT_BY_DATE_ASCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_date_ascending
                )

                addMenuItem(
                    id = Ids.SORT_BY_DATE_DESCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_date_descending
                )

                addMenuItem(
                    id = Ids.SORT_BY_DUE_DATE_ASCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_due_date_ascending
                )

                addMenuItem(
                    id = Ids.SORT_BY_DUE_DATE_DESCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_due_date_descending
                )

                addMenuItem(
                    id = Ids.SORT_BY_AMOUNT_ASCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_amount_ascending
                )

                addMenuItem(
                    id = Ids.SORT_BY_AMOUNT_DESCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_amount_descending
                )

                addMenuItem(
                    id = Ids.SORT_BY_DOC_NUMBER_ASCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_doc_number_ascending
                )

                addMenuItem(
                    id = Ids.SORT_BY_DOC_NUMBER_DESCENDING,
                    labelResId = R.string.documents_overview_action_sort_by_doc_number_descending
                )
            }
        }
    }
}
