package com.bravozo.purchasesso.activities.document.edit

import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class)
class SaveDocumentAsyncTaskAppTest {

    @Test
    fun `submitting a new order posts it, keeps the number and totals the middleware gives and is no draft then`() {
        val store = bean<PurchaseDocumentsStore>()
        val document = PurchaseDocument(type = DocumentType.PURCHASE_ORDER, organisationId = "bravozo-nl",
            supplierCode = "S10001", title = "Paper for the office")
        val line = DocumentLine().apply { itemCode = "A1000"; quantity = BigDecimal(10) }

        var result: SaveDocumentAsyncTask.Result? = null
        SaveDocumentAsyncTask(PurchaseTestHost.app) { result = it }
            .execute(SaveParams(document, null, listOf(line), emptyList(), true))
        waitFor(PurchaseTestHost.TIMEOUT) { result != null }

        assertTrue(result!!.success)
        val posted = PurchaseTestHost.middleware.org("bravozo-nl").getAsJsonObject("documents")
            .getAsJsonArray("purchase-order").last().asJsonObject
        assertEquals("Paper for the office", posted.get("title").asString)
        val saved = store.findById(result!!.document.id)!!
        assertEquals(posted.get("id").asLong, saved.remoteId)
        assertEquals(posted.get("documentNumber").asLong, saved.documentNumber)
        assertEquals(posted.get("total").asBigDecimal, saved.totalAmount)
        assertEquals(posted.get("vat").asBigDecimal, saved.vat)
        assertFalse(saved.isDraft)
        assertTrue(store.findDrafts(DocumentType.PURCHASE_ORDER, listOf("bravozo-nl")).isEmpty())
        val postedLine = posted.getAsJsonArray("items").single().asJsonObject
        assertEquals(0, postedLine.get("lineTotal").asBigDecimal.compareTo(bean<DbHandler>().getLines(saved.id).single().lineTotal))
    }
}
