package com.bravozo.purchasesso.activities.main

import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R
import com.google.android.material.navigation.NavigationView

class NavigationMenuBuilder(navigationView: NavigationView) : MenuBuilder(navigationView.menu) {
    object Ids {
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
        group(
            groupId = Groups.MAIN,
            checkableBehavior = CheckableBehavior.SINGLE
        ) {
            addMenuItem(
                itemId = Ids.SUPPLIERS_OVERVIEW,
                title = R.string.nav_menu_customers_overview,
                icon = R.drawable.ic_nav_customers
            )

            addMenuItem(
                itemId = Ids.DOCUMENTS,
                title = R.string.nav_menu_history,
                icon = R.drawable.ic_nav_documents
            )

            addMenuItem(
                itemId = Ids.PENDING,
                title = R.string.nav_menu_pending,
                icon = R.drawable.ic_nav_pending
            )

            addMenuItem(
                itemId = Ids.DRAFTS,
                title = R.string.nav_menu_drafts,
                icon = R.drawable.ic_nav_drafts
            )
        }


        group(
            groupId = Groups.HELPER,
            checkableBehavior = CheckableBehavior.NONE
        ) {
            addMenuItem(
                itemId = Ids.SETTINGS,
                title = R.string.nav_menu_settings,
                icon = R.drawable.ic_nav_settings
            )
        }
    }
}
