/*
 * Base sync adapter that pulls an organisation's data from the backend into local storage. The
 * middleware, preferences, database and ObjectBox stores are resolved lazily through Koin from the
 * hosting Service. Master data is synced by `update`, while `updateDocuments` fetches every
 * document type and only then marks the organisation as synced. VAT codes, countries and GL
 * accounts sync through API repositories, each given an error handler that logs the current user's
 * login and the organisation id. Warehouses, items and documents run as block objects that receive
 * this adapter.
 */
package com.bravozo.purchasesso.middleware

import android.app.Service
import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.bravozo.api.CountryApiRepository
import com.bravozo.api.GLAccountsApiRepository
import com.bravozo.api.VatCodeApiRepository
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.commons.datainterface.syncmanager.BravozoSyncAdapter
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import com.bravozo.purchasesso.objectbox.store.WarehouseStore
import com.bravozo.purchasesso.utils.logError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

abstract class AbstractSyncAdapter(context: Context) : BravozoSyncAdapter<Organisation>(context) {

    /**
     * Each dependency is resolved on first access, so the cast of `context` to Service only runs
     * then, and it throws if the adapter was built with another kind of context.
     */
    protected val accountManager: BravozoAccountManager by inject()
    internal val middleware : Middleware by inject()
    internal val prefs : Prefs by inject()
    internal val database : DbHandler by inject()

    internal val warehouseStore : WarehouseStore by inject()
    internal val purchaseItemsStore : PurchaseItemsStore by inject()
    internal val purchaseDocumentsStore : PurchaseDocumentsStore by inject()

    // The adapter's context is the hosting Service, which Koin can inject from.
    private inline fun <reified T> inject(): Lazy<T> = (context as Service).inject()

    override fun reportCrash(exception: Exception) {
        Crashlytics.logException(exception)
    }

    /**
     * The returned handler logs the login, the organisation id in parentheses and the description,
     * then passes the throwable to `logError`; when no user is signed in, the login part is blank.
     */
    fun getErrorHandler(organisationId: String, issueDescription: String): (Throwable) -> Unit {
        return { throwable ->
            Log.e(TAG, "${ accountManager.user?.login ?: ""} ($organisationId) - $issueDescription")
            this@AbstractSyncAdapter.logError(throwable)
        }
    }

    /**
     * Builds a fresh Gson on each call, so PurchaseDocument parsing always uses the deserializer
     * for the document type given.
     */
    internal fun getGson(documentType: DocumentType): Gson =
        GsonBuilder().registerTypeAdapter(PurchaseDocument::class.java, PurchaseDocumentDeserializer(documentType)).create()

    // Two types of updates:
    // - update: updates all data from backend to local database, like vat codes, countries etc.
    // - updateDocuments: takes care of requesting all of the account's documents.
    protected fun update(organisationId: String) = runBlocking(block = UpdateMasterData(this, organisationId))

    /**
     * Blocks the calling thread until every document type has been fetched.
     */
    protected fun updateDocuments(organisationId: String) {
        Log.d(AbstractSyncAdapter::class.java.simpleName, "Updating documents for organisation $organisationId.")
        runBlocking {
            UpdateAllDocumentTypes(this@AbstractSyncAdapter, organisationId).block(this)

            // Now we can set the 'synced' setting to true.
            prefs.setSynced(true, organisationId)
        }
    }

    internal suspend fun updateVatCodes(organisationId: String) =
        VatCodeApiRepository.sync(organisationId, getErrorHandler(organisationId, "Error while updating VAT Codes."))

    internal suspend fun updateCountries(organisationId: String) =
        CountryApiRepository.sync(organisationId, getErrorHandler(organisationId, "Error while updating Countries."))

    internal suspend fun updateGLAccounts(organisationId: String) =
        GLAccountsApiRepository.sync(organisationId, getErrorHandler(organisationId, "Error while updating GL Accounts."))

    /**
     * Runs the UpdateWarehouses block to completion before returning, and the two functions below
     * work the same way.
     */
    internal suspend fun updateWarehouses(organisationId: String) =
        runBlocking(block = UpdateWarehouses(this, organisationId))

    internal suspend fun updatePurchaseItems(organisationId: String) =
        runBlocking(block = UpdatePurchaseItems(this, organisationId))

    internal suspend fun updatePurchaseDocuments(documentType: DocumentType, organisationId: String) =
        runBlocking(block = UpdatePurchaseDocuments(this, documentType, organisationId))

    companion object {
        // Log tag used by the error handlers.
        const val TAG = "SyncAdapter"
    }
}
