package com.bravozo.purchasesso.activities.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What tests of the main screen do as a user would: launch it, read the list rows, use the toolbar and the drawer. */
object MainScreen {

    /** Waits for the screen here: a load in the background is slow when the x86-64 JVM is emulated. */
    private const val TIMEOUT = 180_000L

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The text of view [id] in each row of the shown list (or of [list], e.g. a tab's), in order. */
    fun Activity.rows(id: Int, list: RecyclerView? = null): List<String> = (list ?: findViewById<RecyclerView>(R.id.recycler)).let { shown ->
        (0 until shown.childCount).map { shown.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    fun Activity.awaitRows(id: Int, expected: List<String>, list: RecyclerView? = null) {
        runCatching { waitFor(TIMEOUT) { rows(id, list) == expected } }
        assertEquals(expected, rows(id, list))
    }

    /** Taps a toolbar action or sort item of the shown screen once its menu is there. */
    fun Activity.tapMenu(itemId: Int) {
        val menu = findViewById<Toolbar>(R.id.toolbar).menu
        waitFor(TIMEOUT) { menu.findItem(itemId) != null }
        menu.performIdentifierAction(itemId, 0)
        awaitLoaded()
    }

    /** Waits until the shown list is loaded (its progress bar gone). */
    fun Activity.awaitLoaded() {
        waitFor(TIMEOUT) { findViewById<View>(R.id.progressBar)?.isShown != true }
    }

    fun Activity.search(text: String) {
        tapMenu(R.id.menuSearch)
        (findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuSearch).actionView as SearchView).setQuery(text, false)
    }

    fun MainActivity.navigate(itemId: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        waitFor { true }
    }

    /** Opens the organisation filter and leaves checked only the organisations named. */
    fun MainActivity.chooseOrganisations(vararg names: String) {
        tapMenu(R.id.action_change_organisation)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        waitFor(TIMEOUT) { list.childCount == list.count } // the rows show (and check) what is chosen so far
        for (i in 0 until list.count) {
            if (list.isItemChecked(i) != (list.adapter.getItem(i).toString() in names)) {
                list.performItemClick(list.getChildAt(i), i, i.toLong())
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    /** The shown view with [text] in [view] or below it. */
    fun withText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView -> view.takeIf { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts shown in [view] and below it. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The last activity the app started since the last call (earlier ones, e.g. a permission request, are dropped).
     * Robolectric hands started activities out newest first.
     */
    fun lastStarted(): Intent? = generateSequence { shadowOf(PurchaseTestHost.app).nextStartedActivity }.toList().firstOrNull()
}
