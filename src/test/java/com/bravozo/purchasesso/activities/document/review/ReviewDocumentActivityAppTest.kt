package com.bravozo.purchasesso.activities.document.review

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.itemdetails.ItemDetailsActivity
import com.bravozo.purchasesso.activities.main.MainScreen.lastStarted
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class ReviewDocumentActivityAppTest {

    private val store get() = bean<PurchaseDocumentsStore>()

    private fun order701(): PurchaseDocument = store.findByRemoteId(DocumentType.PURCHASE_ORDER, "bravozo-nl", 1)!!

    /** The review as the documents list opens it (by local id) or as the "based on" button does (by remote id). */
    private fun review(type: DocumentType, extra: String, id: Long): ReviewDocumentActivity {
        val intent = Intent(PurchaseTestHost.app, ReviewDocumentActivity::class.java)
            .putExtra(ReviewDocumentActivity.ORGANIZATION_ID_PARAM, "bravozo-nl")
            .putExtra(ReviewDocumentActivity.DOCUMENT_TYPE_PARAM, type)
            .putExtra(extra, id)
        val activity = Robolectric.buildActivity(ReviewDocumentActivity::class.java, intent).setup().get()
        waitFor(PurchaseTestHost.TIMEOUT) { activity.text(R.id.txt_customer).isNotEmpty() && activity.lines().isNotEmpty() }
        return activity
    }

    private fun ReviewDocumentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ReviewDocumentActivity.lines(): List<View> = findViewById<RecyclerView>(R.id.rcv_items).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun ReviewDocumentActivity.menuItem(id: Int) = findViewById<Toolbar>(R.id.tlb_actionbar).menu.let { menu ->
        waitFor(PurchaseTestHost.TIMEOUT) { menu.findItem(id) != null }
        menu.findItem(id)
    }

    private fun ReviewDocumentActivity.tapMenu(id: Int) {
        menuItem(id)
        findViewById<Toolbar>(R.id.tlb_actionbar).menu.performIdentifierAction(id, 0)
    }

    @Test
    fun `a synced order's review shows its supplier, lines and total, and a line's button opens the item's details`() {
        PurchaseTestHost.sync()
        val activity = review(DocumentType.PURCHASE_ORDER, ReviewDocumentActivity.DOCUMENT_ID_PARAM, order701().id)

        assertEquals("Order 701", activity.supportActionBar!!.title.toString())
        assertEquals("Acme Office Supplies B.V.", activity.text(R.id.txt_customer))
        assertEquals("Jan Jansen", activity.text(R.id.txt_contact_person))
        val rows = activity.lines()
        assertEquals(listOf("A1000", "F3000"), rows.map { (it.findViewById<TextView>(R.id.txt_item_id)).text.toString() })
        // 60 x 3.61 + 5 x 17.575 (5% supplier discount) = 304.48, VAT 21% and 9% = 53.40
        assertEquals("357.88", activity.text(R.id.items_summary_total))
        assertEquals("EUR", activity.text(R.id.txt_summary_currency))
        // orders are not edited from the review
        assertFalse(activity.menuItem(R.id.action_edit).isVisible)

        rows[0].findViewById<View>(R.id.btn_line_details).performClick()
        val details = lastStarted()!!
        assertEquals(ItemDetailsActivity::class.java.name, details.component?.className)
        assertEquals("bravozo-nl", details.getStringExtra(ItemDetailsActivity.ORGANIZATION_ID_PARAM))
        assertEquals("A1000", details.getStringExtra(ItemDetailsActivity.ITEM_CODE_PARAM))
        assertEquals("S10001", details.getStringExtra(ItemDetailsActivity.SUPPLIER_CODE_PARAM))
        assertEquals(0, BigDecimal(60).compareTo(details.getSerializableExtra(ItemDetailsActivity.ITEM_QUANTITY_PARAM) as BigDecimal))
    }

    @Test
    fun `opened by remote id, an invoice shows the same document and Edit starts the editor on its local id`() {
        PurchaseTestHost.sync()
        val activity = review(DocumentType.PURCHASE_INVOICE, ReviewDocumentActivity.DOCUMENT_MW_ID_PARAM, 1)
        assertEquals("Invoice 901", activity.supportActionBar!!.title.toString())
        assertEquals("Acme Office Supplies B.V.", activity.text(R.id.txt_customer))

        assertTrue(activity.menuItem(R.id.action_edit).isVisible)
        activity.tapMenu(R.id.action_edit)
        val editor = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, editor.component?.className)
        assertEquals(DocumentType.PURCHASE_INVOICE, editor.getSerializableExtra(EditDocumentActivity.DOCUMENT_TYPE_PARAM))
        val invoice = store.findByRemoteId(DocumentType.PURCHASE_INVOICE, "bravozo-nl", 1)!!
        assertEquals(invoice.id, editor.getLongExtra(EditDocumentActivity.DOCUMENT_ID_PARAM, 0))
    }

    @Test
    fun `from an order's review the e-mail notification reaches the middleware, a missing phone number gives a toast and convert starts the editor for a delivery`() {
        val order = PurchaseTestHost.middleware.org("bravozo-nl").getAsJsonObject("documents").getAsJsonArray("purchase-order")
            .map { it.asJsonObject }.single { it.get("documentNumber")?.asLong == 701L }
        order.remove("contactPersonPhone")
        PurchaseTestHost.sync()
        val activity = review(DocumentType.PURCHASE_ORDER, ReviewDocumentActivity.DOCUMENT_ID_PARAM, order701().id)

        activity.tapMenu(R.id.action_email_notification)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(PurchaseTestHost.TIMEOUT) { PurchaseTestHost.middleware.emails.isNotEmpty() }
        assertEquals(listOf("bravozo-nl/purchase-order/1"), PurchaseTestHost.middleware.emails)

        activity.findViewById<View>(R.id.btn_contact_phone).performClick()
        assertEquals(activity.getString(R.string.document_review_toast_number_missing), ShadowToast.getTextOfLatestToast())

        activity.findViewById<ConvertButton>(R.id.btn_convert).performClick()
        val editor = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, editor.component?.className)
        assertEquals(DocumentType.PURCHASE_DELIVERY, editor.getSerializableExtra(EditDocumentActivity.DOCUMENT_TYPE_PARAM))
        assertEquals(order701().id, editor.getLongExtra(EditDocumentActivity.DOCUMENT_ID_PARAM, 0))
    }

    @Test
    fun `the review of a document that is not on the device opens no editor and its buttons do nothing`() {
        val intent = Intent(PurchaseTestHost.app, ReviewDocumentActivity::class.java)
            .putExtra(ReviewDocumentActivity.ORGANIZATION_ID_PARAM, "bravozo-nl")
            .putExtra(ReviewDocumentActivity.DOCUMENT_TYPE_PARAM, DocumentType.PURCHASE_REQUEST)
            .putExtra(ReviewDocumentActivity.DOCUMENT_MW_ID_PARAM, 999L)
        val activity = Robolectric.buildActivity(ReviewDocumentActivity::class.java, intent).setup().get()

        activity.tapMenu(R.id.action_edit)
        listOf(R.id.btn_udfs, R.id.btn_contact_phone, R.id.btn_contact_email).forEach { activity.findViewById<View>(it).performClick() }
        waitFor { true }

        assertNull(lastStarted())
        assertFalse(activity.isFinishing)
    }
}
