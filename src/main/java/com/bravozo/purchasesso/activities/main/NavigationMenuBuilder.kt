/*
 * Fills a navigation drawer's menu with two groups: four main destinations in a group requested as
 * single-choice checkable, then a settings entry in a separate group with no checking. The item
 * and group ids are exposed so callers can match selections against them.
 */
package com.bravozo.purchasesso.activities.main

import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R
import com.google.android.material.navigation.NavigationView

class NavigationMenuBuilder(navigationView: NavigationView) : MenuBuilder(navigationView.menu) {
    object Ids {
        /**
         * Points at the nav_home resource id, while its label is the customers overview string.
         */
        const val SUPPLIERS_OVERVIEW = R.id.nav_home
        const val DOCUMENTS = R.id.nav_documents
        const val PENDING = R.id.nav_pending_documents
        const val DRAFTS = R.id.nav_drafts
        const val SETTINGS = R.id.nav_settings
    }

    object Groups {
        const val MAIN = R.id.nav_menu_main
        const val HELPER = R.id.nav_menu_helper
    }

    override fun build() {
        // The four entries below are added in this order within the main group, which is requested
        // with single-choice checking.
        group(
            id = Groups.MAIN,
            checkableBehavior = CheckableBehavior.SINGLE
        ) {
            addMenuItem(
                id = Ids.SUPPLIERS_OVERVIEW,
                labelResId = R.string.nav_menu_customers_overview,
                iconResId = R.drawable.ic_nav_customers
            )

            addMenuItem(
                id = Ids.DOCUMENTS,
                labelResId = R.string.nav_menu_history,
                iconResId = R.drawable.ic_nav_documents
            )

            addMenuItem(
                id = Ids.PENDING,
                labelResId = R.string.nav_menu_pending,
                iconResId = R.drawable.ic_nav_pending
            )

            addMenuItem(
                id = Ids.DRAFTS,
                labelResId = R.string.nav_menu_drafts,
                iconResId = R.drawable.ic_nav_drafts
            )
        }


        // Settings goes in its own group with no checking requested, so it stays outside the main
        // group's selection.
        group(
            id = Groups.HELPER,
            checkableBehavior = CheckableBehavior.NONE
        ) {
            addMenuItem(
                id = Ids.SETTINGS,
                labelResId = R.string.nav_menu_settings,
                iconResId = R.drawable.ic_nav_settings
            )
        }
    }
}
