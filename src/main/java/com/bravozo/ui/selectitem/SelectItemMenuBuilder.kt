/*
 * Adds a search action to the given menu for the select-item screen and passes each query text
 * change to a FilterOnQueryChange built with this builder. Whenever the menu is rebuilt, the
 * search field is reopened with activity.query if that query is non-empty.
 */
package com.bravozo.ui.selectitem

import android.view.Menu
import androidx.appcompat.widget.SearchView
import com.bravozo.MenuBuilder
import com.bravozo.extensions.setOnQueryTextListener
import com.bravozo.ui.udf.R

class SelectItemMenuBuilder(internal val activity: SelectItemActivity,
                          menu: Menu,
                          parentMenu: Menu?) : MenuBuilder(menu) {

    override fun build() {
        val searchMenuItem = addSearchMenuItem(activity,
                R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar,
                id = R.id.menuItemSearch, labelResId = R.string.search_menu_title)

        // This cast throws ClassCastException unless the action view set up by addSearchMenuItem
        // is an androidx SearchView.
        val searchView = searchMenuItem.actionView as SearchView

        val queryTextListener = FilterOnQueryChange(this)
        searchView.setOnQueryTextListener { queryTextListener(it) }

        // Restore a query that was already entered before the menu was (re)built
        if (activity.query.isNotEmpty()) {
            searchMenuItem.expandActionView()
            // Passing false puts the saved text back into the field without submitting it as a
            // query.
            searchView.setQuery(activity.query, false)
        }
    }
}
