package com.bravozo.purchasesso.activities.document.edit

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.TIMEOUT
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.additems.AddSalesItemsActivity
import com.bravozo.purchasesso.activities.additems.SelectedDocumentLine
import com.bravozo.purchasesso.activities.deliveryaddress.DeliveryAddressActivity
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.ui.EditLineActivity
import com.bravozo.ui.EditNumber
import com.bravozo.ui.clickRow
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class)
class EditDocumentActivityAppTest {

    private val store get() = bean<PurchaseDocumentsStore>()

    private fun documents(type: String): List<JsonObject> = PurchaseTestHost.middleware.org("bravozo-nl").getAsJsonObject("documents")
        .getAsJsonArray(type).map { it.asJsonObject }

    private fun orders() = documents("purchase-order")

    private fun openEditor(cardCode: String?): EditDocumentActivity {
        PurchaseTestHost.sync()
        val intent = EditDocumentActivity.createIntent(PurchaseTestHost.app, "bravozo-nl", DocumentType.PURCHASE_ORDER, cardCode = cardCode)
        return Robolectric.buildActivity(EditDocumentActivity::class.java, intent).setup().get().also { editor ->
            waitFor(TIMEOUT) { editor.viewModel.organisation.value != null }
        }
    }

    private val EditDocumentActivity.lines: List<DocumentLine>
        get() = (findViewById<RecyclerView>(R.id.linesList).adapter as LinesAdapter).lines

    /** Waits for [count] lines, their prices asked for the supplier (if any) and answered. */
    private fun EditDocumentActivity.awaitLines(count: Int) = waitFor(TIMEOUT) {
        lines.size == count && lines.none { it.isRetrievingPrice } &&
            viewModel.pricesUpdateStatus.value == EditDocumentViewModel.PricesUpdateStatus.IDLE
    }

    /** Selects the menu item [menuId], waits for the e-mail question it brings and presses [button]. */
    private fun EditDocumentActivity.answerEmailQuestion(menuId: Int, button: Int) {
        val dialogBefore = ShadowDialog.getLatestDialog()
        shadowOf(this).clickMenuItem(menuId)
        waitFor(TIMEOUT) { ShadowDialog.getLatestDialog().let { it != null && it !== dialogBefore } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /** In the items screen: taps the item's row, enters the quantity and presses [button] of the dialog. */
    private fun AddSalesItemsActivity.add(itemCode: String, quantity: Int, button: Int) {
        val position = (0 until adapter.itemCount).first { adapter.getItem(it).middlewareId == itemCode }
        findViewById<RecyclerView>(R.id.itemsList).clickRow(position)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditNumber>(R.id.quantityInput)!!.decimalValue = BigDecimal(quantity)
        dialog.getButton(button).performClick()
        waitFor { true }
    }

    @Test
    fun `a new order gets two items from the items screen, the middleware's prices, and is submitted with a number and the e-mail asked for`() {
        val editor = openEditor("S10001")
        editor.findViewById<View>(R.id.addLineButton).performClick()
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(AddSalesItemsActivity::class.java.name, started.intent.component?.className)

        val items = Robolectric.buildActivity(AddSalesItemsActivity::class.java, started.intent).setup().get()
        waitFor(TIMEOUT) { items.adapter.itemCount > 0 }
        items.add("A1000", 10, DialogInterface.BUTTON_NEUTRAL) // add and continue
        assertFalse(items.isFinishing)
        items.add("A1001", 2, DialogInterface.BUTTON_POSITIVE) // add and go back
        assertEquals(Activity.RESULT_OK, shadowOf(items).resultCode)
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(items).resultIntent)

        // the stand-in's prices: A1000 4.10 from 10 pieces, A1001 12.00, both less Acme's 5%
        editor.awaitLines(2)
        assertEquals(listOf("A1000", "A1001"), editor.lines.map { it.itemCode })
        assertEquals(listOf("4.10", "12.00"), editor.lines.map { it.price.setScale(2).toPlainString() })
        assertTrue(editor.lines.all { it.discount.compareTo(BigDecimal(5)) == 0 })

        // bravozo-nl confirms e-mails for orders: the question comes, "Send"
        editor.answerEmailQuestion(R.id.action_submit, DialogInterface.BUTTON_POSITIVE)
        waitFor(TIMEOUT) { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val result = EditDocumentActivity.extractResult(shadowOf(editor).resultIntent)!!
        assertEquals(DocumentType.PURCHASE_ORDER, result.documentType)
        val saved = store.findById(result.documentId)!!
        val posted = orders().last()
        assertEquals("S10001", posted.get("supplierCode").asString)
        assertEquals(posted.get("documentNumber").asLong, saved.documentNumber)
        assertEquals(posted.get("total").asBigDecimal, saved.totalAmount)
        assertFalse(saved.isDraft)
        assertEquals(listOf("4.1", "12"), posted.getAsJsonArray("items").map { it.asJsonObject.get("priceBeforeDiscount").asBigDecimal.stripTrailingZeros().toPlainString() })
        assertEquals(listOf("bravozo-nl/purchase-order/${saved.remoteId}"), PurchaseTestHost.middleware.emails)
    }

    @Test
    fun `a pending order whose quantity and discount are changed in the line editor is sent as an update and keeps the new total`() {
        PurchaseTestHost.sync()
        val pending = store.findAll(DocumentType.PURCHASE_ORDER, "bravozo-nl").single { it.isPending }
        val ordersBefore = orders().size
        val intent = EditDocumentActivity.createIntent(PurchaseTestHost.app, "bravozo-nl", DocumentType.PURCHASE_ORDER, pending.id)
        val editor = Robolectric.buildActivity(EditDocumentActivity::class.java, intent).setup().get()
        editor.awaitLines(1)

        editor.findViewById<RecyclerView>(R.id.linesList).clickRow(0)
        val started = shadowOf(editor).nextStartedActivityForResult
        val lineEditor = Robolectric.buildActivity(EditLineActivity::class.java, started.intent).setup().get()
        lineEditor.findViewById<EditNumber>(R.id.quantity).decimalValue = BigDecimal(20)
        lineEditor.findViewById<EditNumber>(R.id.discount).decimalValue = BigDecimal("12.5")
        lineEditor.findViewById<View>(R.id.save).performClick()
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(lineEditor).resultIntent)
        waitFor(TIMEOUT) { editor.lines.single().quantity.compareTo(BigDecimal(20)) == 0 }
        val edited = editor.lines.single()
        assertEquals(0, (BigDecimal(20) * edited.price * BigDecimal("0.875")).compareTo(edited.lineTotal))

        // the e-mail question: "Cancel"
        editor.answerEmailQuestion(R.id.action_submit, DialogInterface.BUTTON_NEGATIVE)
        waitFor(TIMEOUT) { editor.isFinishing }

        assertEquals(ordersBefore, orders().size)
        val updated = orders().single { it.get("isPending").asBoolean }
        assertEquals(0, updated.getAsJsonArray("items").single().asJsonObject.get("quantity").asBigDecimal.compareTo(BigDecimal(20)))
        val saved = store.findById(pending.id)!!
        assertEquals(updated.get("total").asBigDecimal, saved.totalAmount)
        assertNotEquals(pending.totalAmount, saved.totalAmount)
        assertTrue(saved.isPending)
        assertTrue(PurchaseTestHost.middleware.emails.isEmpty())
    }

    @Test
    fun `converting an order to a delivery submits a delivery with the order's lines and closes the order`() {
        PurchaseTestHost.sync()
        val order = store.findAll(DocumentType.PURCHASE_ORDER, "bravozo-nl").single { it.documentNumber == 701L }
        val intent = EditDocumentActivity.createIntent(PurchaseTestHost.app, "bravozo-nl", DocumentType.PURCHASE_DELIVERY, order.id)
        val editor = Robolectric.buildActivity(EditDocumentActivity::class.java, intent).setup().get()
        editor.awaitLines(2)

        // no e-mail setting for deliveries: no question
        shadowOf(editor).clickMenuItem(R.id.action_submit)
        waitFor(TIMEOUT) { editor.isFinishing }

        val result = EditDocumentActivity.extractResult(shadowOf(editor).resultIntent)!!
        assertEquals(DocumentType.PURCHASE_DELIVERY, result.documentType)
        val delivery = documents("purchase-delivery").last()
        assertEquals(store.findById(result.documentId)!!.documentNumber, delivery.get("documentNumber").asLong)
        val lines = delivery.getAsJsonArray("items").map { it.asJsonObject }
        assertEquals(setOf("A1000" to 60, "F3000" to 5), lines.map { it.get("id").asString to it.get("quantity").asInt }.toSet())
        assertTrue(lines.all { it.get("baseDocumentType").asString == "22" && it.get("baseDocumentDocEntry").asLong == order.remoteId })
        assertEquals("CLOSED", orders().single { it.get("documentNumber")?.asLong == 701L }.get("documentStatus").asString)
        assertEquals(PurchaseDocument.Status.CLOSED, store.findById(order.id)!!.documentStatus)
    }

    @Test
    fun `a partial delivery of an order with an item on two lines leaves the order that item's remainder once, and an added item is no order line`() {
        orders().single { it.get("documentNumber")?.asLong == 701L }.getAsJsonArray("items")
            .add(JsonObject().apply { addProperty("id", "A1000"); addProperty("quantity", 40) })
        PurchaseTestHost.sync()
        val order = store.findAll(DocumentType.PURCHASE_ORDER, "bravozo-nl").single { it.documentNumber == 701L }
        val intent = EditDocumentActivity.createIntent(PurchaseTestHost.app, "bravozo-nl", DocumentType.PURCHASE_DELIVERY, order.id)
        val editor = Robolectric.buildActivity(EditDocumentActivity::class.java, intent).setup().get()
        editor.awaitLines(3)

        // 50 of the 60 on the first line are delivered, the other line's 40 in full
        editor.findViewById<RecyclerView>(R.id.linesList).clickRow(editor.lines.indexOfFirst { it.quantity.compareTo(BigDecimal(60)) == 0 })
        val started = shadowOf(editor).nextStartedActivityForResult
        val lineEditor = Robolectric.buildActivity(EditLineActivity::class.java, started.intent).setup().get()
        lineEditor.findViewById<EditNumber>(R.id.quantity).decimalValue = BigDecimal(50)
        lineEditor.findViewById<View>(R.id.save).performClick()
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(lineEditor).resultIntent)
        waitFor(TIMEOUT) { editor.lines.any { it.quantity.compareTo(BigDecimal(50)) == 0 } }
        editor.viewModel.addLines(listOf(SelectedDocumentLine("A1001", "Folders", BigDecimal(2))))
        editor.awaitLines(4)
        shadowOf(editor).clickMenuItem(R.id.action_submit)
        waitFor(TIMEOUT) { editor.isFinishing }

        val added = documents("purchase-delivery").last().getAsJsonArray("items").map { it.asJsonObject }.single { it.get("id").asString == "A1001" }
        assertNull(added.get("baseDocumentType"))
        val left = bean<DbHandler>().getLines(order.id).filter { it.itemCode == "A1000" }
        assertEquals(0, BigDecimal(10).compareTo(left.fold(BigDecimal.ZERO) { sum, line -> sum + line.quantity }))
    }

    @Test
    fun `an order saved as draft stays on the device with its lines and the delivery address picked, and is not sent`() {
        val editor = openEditor("S10002")
        val ordersBefore = orders().size
        editor.viewModel.addLines(listOf(SelectedDocumentLine("A1000", "Paper", BigDecimal(5))))
        editor.awaitLines(1)
        // amounts under the USD supplier's currency, not the organisation's EUR
        waitFor(TIMEOUT) { editor.findViewById<TextView>(R.id.totalView).text.endsWith(" USD") }
        val lineTotal = editor.findViewById<RecyclerView>(R.id.linesList).getChildAt(0).findViewById<TextView>(R.id.itemTotal)
        assertTrue(lineTotal.text.endsWith(" USD"))

        // the delivery address: the organisation's or a warehouse's, here the Rotterdam warehouse
        editor.findViewById<View>(R.id.deliveryAddressView).performClick()
        val started = shadowOf(editor).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DeliveryAddressActivity::class.java, started.intent).setup().get()
        val addresses = picker.findViewById<ListView>(R.id.addressList)
        waitFor(TIMEOUT) { addresses.adapter != null }
        val rotterdam = (0 until addresses.adapter.count).first { (addresses.adapter.getItem(it) as String).startsWith("02 - ") }
        addresses.performItemClick(null, rotterdam, 0)
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitFor { true }
        assertEquals("Waalhaven 12, 3089 JH Rotterdam", editor.findViewById<TextView>(R.id.deliveryAddressView).text.toString())

        // bravozo-nl confirms e-mails for orders, drafts too: "Cancel"
        editor.answerEmailQuestion(R.id.action_save_draft, DialogInterface.BUTTON_NEGATIVE)
        waitFor(TIMEOUT) { editor.isFinishing }

        assertEquals(ordersBefore, orders().size)
        assertTrue(PurchaseTestHost.middleware.emails.isEmpty())
        val draft = store.findDrafts(DocumentType.PURCHASE_ORDER, listOf("bravozo-nl")).single()
        assertEquals("S10002", draft.supplierCode)
        assertEquals("Waalhaven 12, 3089 JH Rotterdam", draft.shipToFullAddress)
        assertEquals(null, draft.remoteId)
        val line = bean<DbHandler>().getLines(draft.id).single()
        assertEquals("A1000", line.itemCode)
        assertEquals(0, line.quantity.compareTo(BigDecimal(5)))
    }

    @Test
    fun `an order the middleware refuses (no supplier) keeps the editor open with the error and stays a draft`() {
        val editor = openEditor(null)
        editor.viewModel.addLines(listOf(SelectedDocumentLine("A1000", "Paper", BigDecimal(5))))
        editor.awaitLines(1)

        shadowOf(editor).clickMenuItem(R.id.action_submit)
        waitFor(TIMEOUT) { ShadowToast.getTextOfLatestToast() != null }

        assertTrue(ShadowToast.getTextOfLatestToast().contains("The document has no supplier"))
        assertFalse(editor.isFinishing)
        assertEquals(1, store.findDrafts(DocumentType.PURCHASE_ORDER, listOf("bravozo-nl")).size)
    }

    @Test
    fun `a 401 on a price refresh ends the refresh, and on submit drops the session and asks for a new login, which cancelled closes the editor`() {
        val editor = openEditor("S10001")
        editor.viewModel.addLines(listOf(SelectedDocumentLine("A1000", "Paper", BigDecimal(5))))
        editor.awaitLines(1)
        PurchaseTestHost.middleware.expireSessions()
        // the prices asked again are refused: the line no longer waits for one
        editor.refreshPrices()
        editor.awaitLines(1)

        shadowOf(editor).clickMenuItem(R.id.action_submit)
        waitFor(TIMEOUT) { editor.isFinishing }

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(editor.getString(R.string.document_edit_toast_submitting_failed)))
        assertNull(BravozoAccountManager[PurchaseTestHost.app].token)
        assertNotEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }
}
