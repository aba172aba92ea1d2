/*
 * Holds the editing state for one purchase document and turns user actions into batches of line
 * operations. The organisation comes from the posted organisation id through LoadOrganisation. The
 * document comes from the document id together with that organisation through LoadDocument.
 * Adding, editing, removing and repricing lines change no list here; each posts a list of
 * LineOperation values to lineOperations for an observer to apply by position. Item lookup and
 * price retrieval run in GlobalScope coroutines, and pricesUpdateStatus marks a running price
 * batch.
 */
package com.bravozo.purchasesso.activities.document.edit

import androidx.lifecycle.ViewModel
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.mediate
import com.bravozo.extensions.zipLiveDataAsync
import com.bravozo.purchasesso.activities.additems.SelectedDocumentLine
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.db.schema.Supplier
import com.bravozo.purchasesso.middleware.Middleware
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.objectbox.store.PurchaseDocumentsStore
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore
import com.bravozo.purchasesso.utils.liveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import org.joda.time.LocalDate

class EditDocumentViewModel(
    private val middleware: Middleware,
    internal val database: DbHandler,
    internal val purchaseDocumentsStore: PurchaseDocumentsStore,
    private val purchaseItemsStore: PurchaseItemsStore
) : ViewModel() {
    enum class PricesUpdateStatus {
        IDLE, SYNCING
    }

    private val organisationId by liveData<String>()
    private val documentType by liveData<DocumentType>()
    private val documentId by liveData<Long>()
    val organisation = organisationId.mediate(LoadOrganisation(this))
    val document = zipLiveDataAsync(documentId, organisation, null as PurchaseDocument?, LoadDocument(this))
    val lineOperations by liveData<List<LineOperation>>()
    val pricesUpdateStatus by liveData(PricesUpdateStatus.IDLE)
    internal var organisationJob: Job? = null
    internal var documentJob: Job? = null
    private var linesJob: Job? = null

    fun init(organisationId: String, documentType: DocumentType, documentId: Long) {
        this.organisationId.postValue(organisationId)
        this.documentType.postValue(documentType)
        // An id of zero or below is not posted, so this call leaves documentId without a value.
        if (documentId > 0) {
            this.documentId.postValue(documentId)
        }
    }

    /**
     * Reads organisationId synchronously; init uses postValue, so right after init the id may not
     * be set yet and the result is then null.
     */
    fun getSupplier(supplierCardCode: String): Supplier? {
        return organisationId.value?.let {
            database.getSupplier(it, supplierCardCode)
        }
    }

    fun addLines(lines: List<SelectedDocumentLine>) {
        // Cancelling the previous lookup lets a newer selection replace one that is still being
        // resolved.
        linesJob?.cancel()
        linesJob = GlobalScope.async {
            // If the organisation has not loaded yet, the whole batch is dropped and nothing is
            // posted.
            val organisation = organisation.value ?: return@async
            // Selections whose item is not found in the item store for this organisation are left
            // out; the rest become Add operations flagged for a price update.
            val operations = lines.mapNotNull {
                purchaseItemsStore.find(organisation.id, it.middlewareId)?.let { item ->
                    LineOperation.Add(
                        DocumentLine(
                            item,
                            it.name,
                            it.quantity
                        ).apply {
                            setOrganizationId(organisation.id)
                        }, true
                    )
                }
            }
            lineOperations.postValue(operations)
        }
    }

    fun addExistingLines(lines: List<DocumentLine>) {
        lineOperations.postValue(lines.map { LineOperation.Add(it, false) })
    }

    fun editLine(position: Int, documentLine: DocumentLine) {
        lineOperations.postValue(listOf(LineOperation.Edit(documentLine, position)))
    }

    fun sendConfirmationEmail(document: PurchaseDocument): Boolean {
        return middleware.sendEmail(document)
    }

    fun updatePrices(
        documentLines: List<DocumentLine>,
        linesToUpdate: List<DocumentLine>,
        supplierCardCode: String,
        date: LocalDate
    ) {
        // Lines are flagged and posted before the middleware calls start, so the list can show
        // them as waiting; each position comes from indexOf in documentLines.
        linesToUpdate.forEach { it.isRetrievingPrice = true }
        lineOperations.postValue(linesToUpdate.map {
            LineOperation.Edit(it, documentLines.indexOf(it))
        })
        pricesUpdateStatus.postValue(PricesUpdateStatus.SYNCING)
        GlobalScope.async {
            try {
                linesToUpdate.forEach {
                    val position = documentLines.indexOf(it)
                    // Without an organisation id the coroutine returns early, and the finally
                    // block still clears the flags.
                    val organisationId = organisationId.value ?: return@async
                    val newPrice = middleware.retrieveDocumentLinePrice(
                        organisationId,
                        supplierCardCode,
                        date,
                        it.itemCode,
                        it.quantity
                    )
                    it.price = newPrice.priceBeforeDiscount
                    it.discount = newPrice.discountPercent
                    it.currency = newPrice.currency
                    it.exchangeRate = newPrice.exchangeRate
                    // The totals are recalculated only after the new price, discount, currency and
                    // exchange rate are assigned.
                    it.lineTotal = it.calculateTotal()
                    it.lineTotalFc = it.calculateTotalFc()
                    it.isRetrievingPrice = false
                    editLine(position, it)
                }
            } finally {
                // lines that got no price stop waiting for one
                val unpriced = linesToUpdate.filter { it.isRetrievingPrice }
                // Example: if the middleware call throws for the second of three lines, the first
                // is already priced, and the second and third are reset here and posted together
                // as one Edit batch.
                unpriced.forEach { it.isRetrievingPrice = false }
                if (unpriced.isNotEmpty()) lineOperations.postValue(unpriced.map { LineOperation.Edit(it, documentLines.indexOf(it)) })
                // IDLE is posted on every exit, whether normal or exceptional.
                pricesUpdateStatus.postValue(PricesUpdateStatus.IDLE)
            }
        }
    }

    fun removeLine(position: Int) {
        lineOperations.postValue(listOf(LineOperation.Remove(position)))
    }

    /**
     * Edit and Remove hold an index into the list the observer keeps; Add's updatePrice is true
     * for newly picked items and false for lines loaded with an existing document.
     */
    sealed class LineOperation {
        data class Add(val line: DocumentLine, val updatePrice: Boolean): LineOperation()
        data class Edit(val line: DocumentLine, val position: Int): LineOperation()
        data class Remove(val position: Int): LineOperation()
    }
}
