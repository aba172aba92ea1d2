package com.bravozo.purchasesso.activities.main.documents

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.activities.document.edit.SaveDocumentAsyncTask
import com.bravozo.purchasesso.activities.main.MainActivity
import com.bravozo.purchasesso.activities.main.MainScreen
import com.bravozo.purchasesso.activities.main.MainScreen.awaitLoaded
import com.bravozo.purchasesso.activities.main.MainScreen.awaitRows
import com.bravozo.purchasesso.activities.main.MainScreen.chooseOrganisations
import com.bravozo.purchasesso.activities.main.MainScreen.lastStarted
import com.bravozo.purchasesso.activities.main.MainScreen.navigate
import com.bravozo.purchasesso.activities.main.MainScreen.rows
import com.bravozo.purchasesso.activities.main.MainScreen.search
import com.bravozo.purchasesso.activities.main.MainScreen.tapMenu
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class, qualifiers = "w360dp-h800dp")
class HistoryFragmentAppTest {

    private val store get() = bean<PurchaseDocumentsStore>()

    private fun MainActivity.showTab(type: DocumentType) {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.tag == type }.select()
        awaitLoaded()
    }

    @Test
    fun `the documents list holds the selected organisations' documents by date, re-sorts by amount, searches by supplier and opens the review`() {
        PurchaseTestHost.sync()
        val activity = MainScreen.launch()
        activity.navigate(R.id.nav_documents)
        activity.showTab(DocumentType.PURCHASE_INVOICE)
        // newest first: 902 (20 April), 1901 (bravozo-my, 15 April), 901 (10 April)
        activity.awaitRows(R.id.txt_doc_num, listOf("902", "1901", "901"))

        activity.tapMenu(R.id.action_sort_by_amount_ascending)
        val byAmount = store.find(DocumentType.PURCHASE_INVOICE, listOf("bravozo-nl", "bravozo-my"), true)
            .sortedBy { it.totalAmount }.map { it.documentNumber.toString() }
        activity.awaitRows(R.id.txt_doc_num, byAmount)

        // the pending order is not among the orders
        activity.showTab(DocumentType.PURCHASE_ORDER)
        assertEquals(setOf("701", "702", "703", "1701"), activity.rows(R.id.txt_doc_num).toSet())

        activity.search("globex")
        activity.awaitRows(R.id.txt_doc_num, listOf("702"))
        activity.search("")
        activity.chooseOrganisations("Bravozo Malaysia Sdn Bhd")
        activity.awaitRows(R.id.txt_doc_num, listOf("1701"))

        activity.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        val review = lastStarted()!!
        assertEquals("com.bravozo.purchasesso.activities.document.review.ReviewDocumentActivity", review.component?.className)
        val order = store.findAll(DocumentType.PURCHASE_ORDER, "bravozo-my").single()
        assertEquals("bravozo-my", review.getStringExtra("com.bravozo.purchasesso.activities.reviewDocument.params.organizationId"))
        assertEquals(DocumentType.PURCHASE_ORDER, review.getSerializableExtra("com.bravozo.purchasesso.activities.reviewDocument.params.docType"))
        assertEquals(order.id, review.getLongExtra("com.bravozo.purchasesso.activities.reviewDocument.params.docId", 0))
    }

    @Test
    fun `the drafts list holds a document saved as draft, the pending list the pending ones, and they open in the editor`() {
        PurchaseTestHost.sync()
        val activity = MainScreen.launch()
        waitFor { activity.currentOrganisations.isNotEmpty() }
        activity.navigate(R.id.nav_drafts)
        activity.showTab(DocumentType.PURCHASE_ORDER)
        activity.awaitRows(R.id.txt_doc_title, emptyList())

        // saved as draft while the list is shown, as the editor saves it
        store.save(PurchaseDocument(type = DocumentType.PURCHASE_ORDER, organisationId = "bravozo-nl",
            supplierCode = "S10001", title = "Chairs", isDraft = true))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(SaveDocumentAsyncTask.DOCUMENT_MODIFIED_BROADCAST))
        activity.awaitRows(R.id.txt_doc_title, listOf("Chairs"))

        activity.navigate(R.id.nav_pending_documents)
        activity.showTab(DocumentType.PURCHASE_ORDER)
        activity.awaitRows(R.id.txt_doc_title, listOf("Pens for the new office"))
        assertEquals(listOf("5001"), activity.rows(R.id.txt_doc_num))

        activity.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        val editor = lastStarted()!!
        assertEquals(EditDocumentActivity::class.java.name, editor.component?.className)
        val pending = store.find(DocumentType.PURCHASE_ORDER, listOf("bravozo-nl"), true, true).single()
        assertEquals(pending.id, editor.getLongExtra(EditDocumentActivity.DOCUMENT_ID_PARAM, 0))
    }
}
