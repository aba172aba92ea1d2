/*
 * Adds items to a Menu with shared defaults: each item gets an optional icon, a tint in iconColor,
 * show-as-action flags and an optional action view. Grouped items go through a MenuGroupBuilder,
 * which forwards to addMenuItem with its group id. The group's checkable mode is applied only
 * after its block has added the items. Subclasses fill the menu in build().
 */
package com.bravozo

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.SearchView
import com.bravozo.extensions.tint
import com.bravozo.ui.udf.R

abstract class MenuBuilder(val menu: Menu, private val iconColor: Int = Color.WHITE) {
    /**
     * Each value maps to one pair of flags passed to Menu.setGroupCheckable in
     * setCheckableBehavior.
     */
    enum class CheckableBehavior {
        NONE, SINGLE, ALL
    }

    /**
     * order defaults to the menu's current size, so the item sorts after those already added; for
     * example, the third item gets order 2.
     */
    fun addMenuItem(@IdRes groupId: Int = Menu.NONE, @IdRes id: Int, @StringRes labelResId: Int, @DrawableRes iconResId: Int? = null,
                    showAsActionFlags: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM,
                    actionView: View? = null, hasSubMenu: Boolean = false, order: Int = menu.size()): MenuItem {
        val menuItem = when (hasSubMenu) {
            // For a submenu, its own MenuItem is returned, so callers can treat both cases alike.
            true -> menu.addSubMenu(groupId, id, order, labelResId).item
            false -> menu.add(groupId, id, order, labelResId)
        }
        iconResId?.run { menuItem.setIcon(iconResId) }
        // Normalize the icon to the builder's icon color
        menuItem.tint(iconColor)
        menuItem.setShowAsAction(showAsActionFlags)
        actionView?.run { menuItem.actionView = actionView }

        return menuItem
    }

    /**
     * Wraps context in themeResId so the SearchView is built with that theme; the item always
     * shows and collapses into its icon.
     */
    protected fun addSearchMenuItem(context: Context, @StyleRes themeResId: Int, @IdRes groupId: Int = Menu.NONE, @IdRes id: Int,
                                    @StringRes labelResId: Int, order: Int = menu.size()): MenuItem {
        val customizedContext = ContextThemeWrapper(context, themeResId)
        return addMenuItem(groupId, id, labelResId, R.drawable.ic_search_black_24dp,
                MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW,
                SearchView(customizedContext), order = order)
    }

    protected fun group(@IdRes id: Int, checkableBehavior: CheckableBehavior, block: MenuGroupBuilder.() -> Unit) {
        MenuGroupBuilder(this, id).apply(block)
        // This runs after the block because setGroupCheckable acts only on items that are already
        // in the group.
        setCheckableBehavior(id, checkableBehavior)
    }

    protected fun setCheckableBehavior(groupId: Int, checkableBehavior: CheckableBehavior) {
        when (checkableBehavior) {
            CheckableBehavior.NONE -> menu.setGroupCheckable(groupId, false, false)
            CheckableBehavior.SINGLE -> menu.setGroupCheckable(groupId, true, true)
            CheckableBehavior.ALL -> menu.setGroupCheckable(groupId, true, false)
        }
    }

    abstract fun build()
}
