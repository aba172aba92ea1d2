/*
 * Scopes item creation to one menu group, forwarding each call to MenuBuilder.addMenuItem with the
 * stored groupId.
 */
package com.bravozo

import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

class MenuGroupBuilder(private val menuBuilder: MenuBuilder, private val groupId: Int) {
    /**
     * The defaults match MenuBuilder.addMenuItem, and order reads the shared menu's size when the
     * call is made.
     */
    fun addMenuItem(@IdRes id: Int, @StringRes labelResId: Int, @DrawableRes iconResId: Int? = null,
                    showAsActionFlags: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
                    actionView: View? = null, hasSubMenu: Boolean = false, order: Int = menuBuilder.menu.size()): MenuItem =
            menuBuilder.addMenuItem(groupId, id, labelResId, iconResId, showAsActionFlags, actionView, hasSubMenu, order)
}
