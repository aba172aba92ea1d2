package com.bravozo.purchasesso.activities.main

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.accountmanager.LoginActivity
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.main.MainScreen.awaitRows
import com.bravozo.purchasesso.activities.main.MainScreen.chooseOrganisations
import com.bravozo.purchasesso.activities.main.MainScreen.lastStarted
import com.bravozo.purchasesso.activities.main.MainScreen.navigate
import com.bravozo.purchasesso.activities.main.MainScreen.rows
import com.bravozo.purchasesso.activities.main.MainScreen.search
import com.bravozo.purchasesso.activities.main.MainScreen.tapMenu
import com.bravozo.purchasesso.activities.main.MainScreen.texts
import com.bravozo.purchasesso.activities.main.MainScreen.withText
import com.bravozo.purchasesso.activities.main.documents.HistoryFragment
import com.bravozo.purchasesso.activities.main.supplier.SupplierActivity
import com.bravozo.purchasesso.activities.settings.SettingsActivity
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.utils.Miscellaneous
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class MainActivityAppTest {

    private val app = PurchaseTestHost.app

    /** Suppliers with documents, by name: Acme, Globex (bravozo-nl), Kedai, Penang (bravozo-my), Van Dijk (bravozo-nl). */
    private val allSuppliers = listOf("S10001", "S10002", "S20001", "S20002", "S10003")

    @Test
    @Config(application = PurchaseTestHost.NewProcess::class)
    fun `signing in from the launcher leads to the overview of the synced suppliers and their totals`() {
        val activity = MainScreen.launch()
        val loginIntent = lastStarted()!!
        assertEquals(LoginActivity::class.java.name, loginIntent.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
        login.findViewById<EditText>(R.id.loginField).setText(CommonsTestHost.LOGIN)
        login.findViewById<EditText>(R.id.passwordField).setText(CommonsTestHost.PASSWORD)
        login.findViewById<Button>(R.id.loginButton).performClick()
        waitFor(PurchaseTestHost.TIMEOUT) { login.isFinishing }
        CommonsTestHost.runRequestedSync(app, PurchaseTestHost.TIMEOUT)

        assertEquals("Anna Buyer", activity.findViewById<TextView>(R.id.nav_header_user_name).text.toString())
        assertEquals("anna.buyer", activity.findViewById<TextView>(R.id.nav_header_user_email).text.toString())
        activity.awaitRows(R.id.supplierCode, allSuppliers)
        assertEquals(listOf("EUR", "EUR", "MYR", "MYR", "EUR"), activity.rows(R.id.ordersCurrency))
        // Acme's orders: 701, the closed 703 and the pending one, in the organisation's currency
        val total = bean<PurchaseDocumentsStore>()
            .findBySupplierCardCode(DocumentType.PURCHASE_ORDER, "bravozo-nl", "S10001", true).sumOf { it.totalAmount }
        assertEquals(Miscellaneous.getLocalCurrencyFormat(app).format(total), activity.rows(R.id.ordersAmount).first())

        activity.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        val supplier = lastStarted()!!
        assertEquals(SupplierActivity::class.java.name, supplier.component?.className)
        assertEquals("bravozo-nl", supplier.getStringExtra(SupplierActivity.ORGANISATION_ID_PARAM))
        assertEquals("S10001", supplier.getStringExtra(SupplierActivity.CARD_CODE_PARAM))
    }

    @Test
    fun `the organisation filter offers a sync without data, waits for a running one and narrows the overview and its floating menu`() {
        val activity = MainScreen.launch()
        val container = activity.findViewById<ViewGroup>(R.id.main_fragment_container)
        activity.tapMenu(R.id.action_change_organisation)
        waitFor { app.getString(R.string.snackbar_no_data) in texts(container) }
        withText(container, app.getString(R.string.snackbar_no_data_action))!!.performClick()
        val status = ShadowContentResolver.getStatus(CommonsTestHost.account(app), app.getString(R.string.sync_content_authority))
        assertTrue(status.syncRequests > 0)

        activity.tapMenu(R.id.action_change_organisation)
        waitFor { app.getString(R.string.snackbar_sync_blocked) in texts(container) }

        CommonsTestHost.runRequestedSync(app, PurchaseTestHost.TIMEOUT)
        activity.awaitRows(R.id.supplierCode, allSuppliers)
        val fab = activity.findViewById<ViewGroup>(R.id.fab_menu)
        assertNotNull(fab.findViewById<View>(R.id.fab_new_invoice))

        activity.chooseOrganisations("Bravozo Malaysia Sdn Bhd")
        activity.awaitRows(R.id.supplierCode, listOf("S20001", "S20002"))
        assertEquals(listOf("bravozo-my"), activity.currentOrganisations.map { it.id })
        // bravozo-my may create deliveries but not invoices
        assertNotNull(fab.findViewById<View>(R.id.fab_new_delivery))
        assertNull(fab.findViewById<View>(R.id.fab_new_invoice))

        fab.findViewById<View>(R.id.fab_new_order).performClick()
        waitFor { true }
        val editor = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, editor.component?.className)
        assertEquals("bravozo-my", editor.getStringExtra(EditDocumentActivity.ORGANISATION_ID_PARAM))
        assertEquals(DocumentType.PURCHASE_ORDER, editor.getSerializableExtra(EditDocumentActivity.DOCUMENT_TYPE_PARAM))
        fab.findViewById<View>(R.id.fab_new_business_partner).performClick()
        assertEquals("com.bravozo.purchasesso.activities.createbusinesspartner.CreateBusinessPartnerActivity",
            lastStarted()!!.component?.className)
    }

    @Test
    fun `search and sort reorder the overview`() {
        PurchaseTestHost.sync()
        val activity = MainScreen.launch()
        activity.awaitRows(R.id.supplierCode, allSuppliers)

        activity.search("sdn bhd")
        activity.awaitRows(R.id.supplierCode, listOf("S20001", "S20002"))
        activity.search("")
        activity.awaitRows(R.id.supplierCode, allSuppliers)

        activity.tapMenu(R.id.action_sort_by_name_descending)
        activity.awaitRows(R.id.supplierCode, allSuppliers.reversed())

        activity.tapMenu(R.id.action_sort_by_amount_ascending)
        val ascending = activity.rows(R.id.supplierCode)
        assertEquals(allSuppliers.toSet(), ascending.toSet())
        assertEquals(totals(activity).sorted(), totals(activity))
        activity.tapMenu(R.id.action_sort_by_amount_descending)
        activity.awaitRows(R.id.supplierCode, ascending.reversed())
    }

    @Test
    fun `the drawer opens the documents lists and settings, and back walks its history`() {
        val activity = MainScreen.launch()
        assertEquals(app.getString(R.string.nav_menu_customers_overview), activity.title.toString())

        activity.navigate(R.id.nav_documents)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is HistoryFragment)
        assertEquals(app.getString(R.string.nav_menu_history), activity.title.toString())
        activity.navigate(R.id.nav_pending_documents)
        assertEquals(app.getString(R.string.nav_menu_pending), activity.title.toString())

        activity.onBackPressed()
        waitFor { true }
        assertEquals(app.getString(R.string.nav_menu_history), activity.title.toString())
        assertTrue(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_documents).isChecked)
        activity.onBackPressed()
        waitFor { true }
        assertEquals(app.getString(R.string.nav_menu_customers_overview), activity.title.toString())
        assertFalse(activity.isFinishing)

        activity.navigate(R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, lastStarted()!!.component?.className)
    }

    @Test
    fun `once the middleware lists no organisation, the next sync empties the overview`() {
        PurchaseTestHost.sync()
        val activity = MainScreen.launch()
        activity.awaitRows(R.id.supplierCode, allSuppliers)

        listOf("bravozo-nl", "bravozo-my").forEach { PurchaseTestHost.middleware.org(it).remove("info") }
        PurchaseTestHost.sync()

        activity.awaitRows(R.id.supplierCode, emptyList())
        assertTrue(activity.currentOrganisations.isEmpty())
    }

    /** Each row's four totals together, as shown. */
    private fun totals(activity: MainActivity): List<Double> {
        val format = Miscellaneous.getLocalCurrencyFormat(app)
        val columns = listOf(R.id.requestsAmount, R.id.ordersAmount, R.id.deliveriesAmount, R.id.invoicesAmount)
            .map { id -> activity.rows(id).map { format.parse(it)!!.toDouble() } }
        return columns[0].indices.map { row -> columns.sumOf { it[row] } }
    }
}
