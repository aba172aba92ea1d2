/*
 * Adds the single change-organisation action to a given menu through the shared MenuBuilder
 * helpers.
 */
package com.bravozo.purchasesso.activities.main

import android.view.Menu
import com.bravozo.MenuBuilder
import com.bravozo.purchasesso.R

class MainMenuBuilder(menu: Menu) : MenuBuilder(menu) {
    object Ids {
        const val CHANGE_ORGANISATION = R.id.action_change_organisation
    }

    override fun build() {
        // Passes an explicit order value of 100 along with the label and icon.
        addMenuItem(
            id = Ids.CHANGE_ORGANISATION,
            labelResId = R.string.action_change_organisation,
            iconResId = R.drawable.ic_action_organisation,
            order = 100
        )
    }
}
