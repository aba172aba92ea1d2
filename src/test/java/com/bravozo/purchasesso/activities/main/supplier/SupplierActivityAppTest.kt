package com.bravozo.purchasesso.activities.main.supplier

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask
import com.bravozo.purchasesso.activities.main.MainScreen
import com.bravozo.purchasesso.activities.main.MainScreen.awaitRows
import com.bravozo.purchasesso.activities.main.MainScreen.lastStarted
import com.bravozo.purchasesso.activities.main.MainScreen.rows
import com.bravozo.purchasesso.activities.main.MainScreen.search
import com.bravozo.purchasesso.activities.main.MainScreen.tapMenu
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class SupplierActivityAppTest {

    private val app = PurchaseTestHost.app

    private val store get() = bean<PurchaseDocumentsStore>()

    /** Acme (S10001) of bravozo-nl after a sync. */
    private fun launch(): SupplierActivity {
        PurchaseTestHost.sync()
        val intent = SupplierActivity.createIntent(app, "bravozo-nl", "S10001")
        return Robolectric.buildActivity(SupplierActivity::class.java, intent).setup().get()
    }

    private fun SupplierActivity.awaitSupplier(): Toolbar = findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
        waitFor(PurchaseTestHost.TIMEOUT) { toolbar.subtitle != null }
    }

    /** Shows the tab titled [titleResId] and gives its list. */
    private fun SupplierActivity.tab(titleResId: Int): RecyclerView {
        val title = getString(titleResId)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == title }.select()
        var list: RecyclerView? = null
        waitFor(PurchaseTestHost.TIMEOUT) {
            list = supportFragmentManager.fragments.filterIsInstance<SupplierTabFragment>()
                .firstOrNull { it.getTabTitle(resources) == title }?.view?.findViewById(R.id.recycler)
            list != null
        }
        return list!!
    }

    @Test
    fun `a row of the suppliers overview opens the supplier, whose orders tabs split pending and approved orders`() {
        PurchaseTestHost.sync()
        val main = MainScreen.launch()
        waitFor(PurchaseTestHost.TIMEOUT) { main.rows(R.id.supplierCode).firstOrNull() == "S10001" }
        main.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        val activity = Robolectric.buildActivity(SupplierActivity::class.java, lastStarted()!!).setup().get()

        val toolbar = activity.awaitSupplier()
        assertEquals("S10001 - Acme Office Supplies B.V.", toolbar.title.toString())
        assertEquals("Bravozo Netherlands B.V.", toolbar.subtitle.toString())

        val pending = activity.tab(R.string.supplier_tab_orders_pending)
        activity.awaitRows(R.id.idLabel, listOf("5001"), pending)
        // Acme's orders, newest first: 701 and the closed 703 (Globex's 702 is not among them)
        val approved = activity.tab(R.string.supplier_tab_orders_approved)
        activity.awaitRows(R.id.idLabel, listOf("701", "703"), approved)

        val orders = store.findBySupplierCardCode(DocumentType.PURCHASE_ORDER, "bravozo-nl", "S10001", true)
        approved.getChildAt(0).performClick()
        val review = lastStarted()!!
        assertEquals("com.bravozo.purchasesso.activities.document.review.ReviewDocumentActivity", review.component?.className)
        assertEquals(orders.single { it.documentNumber == 701L }.id,
            review.getLongExtra("com.bravozo.purchasesso.activities.reviewDocument.params.docId", 0))
        pending.getChildAt(0).performClick()
        val editor = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, editor.component?.className)
        assertEquals(orders.single { it.isPending }.id, editor.getLongExtra(EditDocumentActivity.DOCUMENT_ID_PARAM, 0))
    }

    @Test
    fun `sorting by amount and searching by number change a tab's list, which takes in a saved document and a sort made while set aside`() {
        val activity = launch()
        val approved = activity.tab(R.string.supplier_tab_orders_approved)
        activity.awaitRows(R.id.idLabel, listOf("701", "703"), approved)

        // the oldest and largest order, saved as the editor saves one
        store.save(PurchaseDocument(type = DocumentType.PURCHASE_ORDER, documentNumber = 799, supplierCode = "S10001",
            organisationId = "bravozo-nl", date = LocalDate(2024, 1, 15), totalAmount = BigDecimal(5000)))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST))
        activity.awaitRows(R.id.idLabel, listOf("701", "703", "799"), approved)

        activity.tapMenu(R.id.action_sort_by_amount_descending)
        activity.awaitRows(R.id.idLabel, listOf("799", "701", "703"), approved)

        activity.search("703")
        activity.awaitRows(R.id.idLabel, listOf("703"), approved)
        activity.search("")
        activity.awaitRows(R.id.idLabel, listOf("799", "701", "703"), approved)

        // sorted while the pager has set the orders tab aside, which shows the new order when back
        activity.tab(R.string.documents_overview_tab_invoices)
        activity.tapMenu(R.id.action_sort_by_doc_number_ascending)
        activity.awaitRows(R.id.idLabel, listOf("701", "703", "799"), activity.tab(R.string.supplier_tab_orders_approved))
    }

    @Test
    fun `the button starts the editor for a delivery of this supplier, and on the invoices tab first asks item or service`() {
        val activity = launch()
        activity.awaitSupplier()
        val button = activity.findViewById<View>(R.id.floatingActionButton)

        activity.tab(R.string.documents_overview_tab_deliveries)
        button.performClick()
        waitFor { true }
        val delivery = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, delivery.component?.className)
        assertEquals("bravozo-nl", delivery.getStringExtra(EditDocumentActivity.ORGANISATION_ID_PARAM))
        assertEquals(DocumentType.PURCHASE_DELIVERY, delivery.getSerializableExtra(EditDocumentActivity.DOCUMENT_TYPE_PARAM))
        assertEquals("S10001", delivery.getStringExtra(EditDocumentActivity.CARD_CODE_PARAM))

        activity.tab(R.string.documents_overview_tab_invoices)
        button.performClick()
        waitFor { true }
        assertNull(lastStarted())
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        waitFor(PurchaseTestHost.TIMEOUT) { list.childCount == list.count }
        assertEquals(listOf(app.getString(R.string.invoice_type_item), app.getString(R.string.invoice_type_service)),
            (0 until list.count).map { list.adapter.getItem(it).toString() })
        list.performItemClick(list.getChildAt(1), 1, 1L)
        waitFor { true }
        val invoice = lastStarted()!!
        assertEquals(DocumentType.PURCHASE_INVOICE, invoice.getSerializableExtra(EditDocumentActivity.DOCUMENT_TYPE_PARAM))
        assertTrue(invoice.getBooleanExtra(EditDocumentActivity.IS_SERVICE_DOCUMENT_PARAM, false))
        assertEquals("S10001", invoice.getStringExtra(EditDocumentActivity.CARD_CODE_PARAM))
    }
}
