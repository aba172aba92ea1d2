package com.bravozo.purchasesso.activities.main.documents

import android.content.Context
import android.view.Menu
import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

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
        addSearchMenuItem(
            context = context,
            theme = R.style.AppTheme_AppBarOverlay,
            itemId = Ids.SEARCH,
            queryHint = R.string.documents_overview_action_filter
        )

        val subMenu = addMenuItem(
            itemId = Ids.SORT,
            title = R.string.documents_overview_action_sort,
            icon = R.drawable.ic_action_sort,
            hasSubMenu = true
        ).subMenu

        SortMenuBuilder(
            menu = subMenu
        ).build()
    }

    private class SortMenuBuilder(menu: Menu) : MenuBuilder(menu) {
        override fun build() {
            group(
                groupId = Groups.SORT,
                checkableBehavior = CheckableBehavior.SINGLE
            ) {
                addMenuItem(
                    itemId = Ids.SORT_BY_DATE_ASCENDING,
                    title = R.string.documents_overview_action_sort_by_date_ascending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_DATE_DESCENDING,
                    title = R.string.documents_overview_action_sort_by_date_descending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_DUE_DATE_ASCENDING,
                    title = R.string.documents_overview_action_sort_by_due_date_ascending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_DUE_DATE_DESCENDING,
                    title = R.string.documents_overview_action_sort_by_due_date_descending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_AMOUNT_ASCENDING,
                    title = R.string.documents_overview_action_sort_by_amount_ascending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_AMOUNT_DESCENDING,
                    title = R.string.documents_overview_action_sort_by_amount_descending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_DOC_NUMBER_ASCENDING,
                    title = R.string.documents_overview_action_sort_by_doc_number_ascending
                )

                addMenuItem(
                    itemId = Ids.SORT_BY_DOC_NUMBER_DESCENDING,
                    title = R.string.documents_overview_action_sort_by_doc_number_descending
                )
            }
        }
    }
}
