package com.bravozo.purchasesso.middleware

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.commons.datainterface.syncmanager.BravozoSyncService
import com.bravozo.model.BravozoStore
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.PurchaseTestHost.bean
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app's sync (SyncAdapter through BravozoSyncService) against the middleware stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class)
class SyncAdapterAppTest {

    private val organisations = listOf("bravozo-nl", "bravozo-my")
    private val types = mapOf(
        DocumentType.PURCHASE_REQUEST to "purchase-request", DocumentType.PURCHASE_ORDER to "purchase-order",
        DocumentType.PURCHASE_DELIVERY to "purchase-delivery", DocumentType.PURCHASE_INVOICE to "purchase-invoice"
    )
    private val db get() = bean<DbHandler>()
    private val documents get() = bean<PurchaseDocumentsStore>()

    /** What the stand-in holds: [key] of each entry of [list] of organisation [org]. */
    private fun remote(org: String, list: String, key: String, value: (JsonObject) -> JsonObject = { it }) =
        PurchaseTestHost.middleware.org(org).getAsJsonArray(list).map { value(it.asJsonObject).get(key).asString }.sorted()

    private fun remoteDocuments(org: String, type: DocumentType) =
        PurchaseTestHost.middleware.org(org).getAsJsonObject("documents").getAsJsonArray(types.getValue(type)).map { it.asJsonObject }

    private fun rows(table: String, vararg leftOut: String): List<String> =
        db.database.rawQuery("SELECT * FROM $table", null).use { cursor ->
            (0 until cursor.count).map { row ->
                cursor.moveToPosition(row)
                cursor.columnNames.filterNot { it in leftOut }.joinToString { "$it=${cursor.getString(cursor.getColumnIndex(it))}" }
            }.sorted()
        }

    /** Everything the sync keeps (lines are inserted again on each sync, under new row ids). */
    private fun stored(): List<Any> = listOf(
        rows("ORGANISATION"), rows("BUYER"), rows("SUPPLIER"), rows("CONTACT_PERSON"), rows("APPROVER"), rows("DOCUMENT_LINE", "_id"),
        documents.getAll(), bean<PurchaseItemsStore>().getAll(), bean<WarehouseStore>().getAll(),
        BravozoStore.vatCodeBox.all, BravozoStore.countryBox.all, BravozoStore.glAccountBox.all
    )

    @Test
    fun `a sync fills SQLite and ObjectBox with each organisation's data, a second one changes nothing`() {
        assertFalse(PurchaseTestHost.sync().hasError())

        assertEquals(organisations.toSet(), db.savedOrganisationsIds)
        for (org in organisations) {
            val organisation = db.getOrganisation(org)!!
            assertEquals(remote(org, "buyers", "name"), organisation.salesPeople.map { it.name }.sorted())
            assertEquals(remote(org, "suppliers", "cardCode"), organisation.suppliers.map { it.cardCode }.sorted())
            assertEquals(remote(org, "contactPeople", "name"), db.getContactPeople(org).map { it.name }.sorted())
            assertEquals(remote(org, "approvers", "approverId"), db.getApprovers(org).map { it.approverId }.sorted())

            assertEquals(remote(org, "items", "id"), bean<PurchaseItemsStore>().findByOrganisationId(org).map { it.middlewareId }.sorted())
            assertEquals(remote(org, "warehouses", "warehouseCode") { it.getAsJsonObject("value") },
                bean<WarehouseStore>().findByOrganisationId(org).map { it.warehouseCode }.sorted())
            for (type in types.keys) {
                val remote = remoteDocuments(org, type).associateBy { (if (it.get("isPending").asBoolean) it.get("draftId") else it.get("id")).asLong }
                val local = documents.findAll(type, org)
                assertEquals(remote.keys.sorted(), local.map { it.relevantRemoteId }.sortedBy { it })
                local.forEach { assertEquals(remote.getValue(it.relevantRemoteId!!).getAsJsonArray("items").size(), db.getLines(it.id).size) }
            }
            runBlocking {
                assertEquals(remote(org, "vatCodes", "code"), BravozoStore.getVatCodes(org).map { it.code }.sorted())
                assertEquals(remote(org, "countries", "id"), BravozoStore.getCountries(org).map { it.code }.sorted())
                assertEquals(remote(org, "glAccounts", "accountCode"), BravozoStore.getGLAccounts(org).map { it.code }.sorted())
            }
        }

        val firstSync = stored()
        assertFalse(PurchaseTestHost.sync().hasError())
        assertEquals(firstSync, stored())
    }

    @Test
    fun `a supplier or an organisation removed from the middleware is removed by the next sync`() {
        PurchaseTestHost.sync()
        val suppliers = PurchaseTestHost.middleware.org("bravozo-nl").getAsJsonArray("suppliers")
        suppliers.remove(suppliers.single { it.asJsonObject.get("cardCode").asString == "S10002" })

        PurchaseTestHost.sync()

        assertEquals(listOf("S10001", "S10003"), db.getSuppliersMapFrom("bravozo-nl").keys.sorted())
        assertEquals(remote("bravozo-my", "suppliers", "cardCode"), db.getSuppliersMapFrom("bravozo-my").keys.sorted())

        // an organisation the middleware no longer lists
        PurchaseTestHost.middleware.org("bravozo-my").remove("info")
        assertFalse(PurchaseTestHost.sync().hasError())
        assertEquals(setOf("bravozo-nl"), db.savedOrganisationsIds)
    }

    @Test
    fun `a document whose custom fields are null is read`() {
        val json = """{"id": 7, "isServiceDoc": false, "documentDate": "2024-05-02", "documentDueDate": "2024-05-16", "customFields": null}"""
        // the adapter as the app's sync service makes it
        val adapter = SyncAdapter(Robolectric.buildService(BravozoSyncService::class.java).create().get())
        val document = adapter.getGson(DocumentType.PURCHASE_ORDER).fromJson(json, PurchaseDocument::class.java)
        assertEquals(7L, document?.remoteId)
    }

    @Test
    fun `the documents sync limit caps the documents kept of each type`() {
        PurchaseTestHost.sync()
        bean<Prefs>().documentsSyncLimit = 1

        PurchaseTestHost.sync()

        for (org in organisations) for (type in types.keys) {
            assertEquals("$org $type", 1, documents.findAll(type, org).size)
        }
        assertEquals(documents.getAll().sumOf { db.getLines(it.id).size }, rows("DOCUMENT_LINE").size)
    }
}
