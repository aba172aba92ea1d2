package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.OkResultListener
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.toggleVisibility
import com.bravozo.extensions.value
import com.bravozo.purchasesso.BaseActivity
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.additems.AddSalesItemsActivity
import com.bravozo.purchasesso.activities.deliveryaddress.DeliveryAddressActivity
import com.bravozo.purchasesso.activities.itemdetails.ItemDetailsActivity
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.db.schema.Organisation
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.utils.formatPrice
import com.bravozo.purchasesso.utils.observe
import com.bravozo.purchasesso.utils.writeToDocumentLine
import com.bravozo.purchasesso.utils.writeToLine
import com.bravozo.startActivityForResult
import com.bravozo.ui.DateView
import com.bravozo.ui.EditLineActivity
import com.bravozo.ui.EditServiceItemActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Creates a purchase document, edits a draft or pending one, or converts a document into the next type (a base
 * document id with the next type): supplier, contact person, buyer, approver, dates, reference, custom fields,
 * delivery address and lines, priced by the middleware for the supplier and date; saved as a draft or submitted.
 */
class EditDocumentActivity : BaseActivity(), LineViewHolder.ActionListener {

    val viewModel by lazy { EditDocumentViewModelInjection(this, "")() as EditDocumentViewModel }
    val accountManager by lazy { AccountManagerInjection(this, "")() as BravozoAccountManager }
    val gson by lazy { GsonInjection(this, "")() as Gson }

    var customFieldsJson: String? = null

    private val organisationId by lazy { intent.getStringExtra(ORGANISATION_ID_PARAM)!! }
    private val documentType by lazy { intent.getSerializableExtra(DOCUMENT_TYPE_PARAM) as DocumentType }
    private val isServiceDocument by lazy { intent.getBooleanExtra(IS_SERVICE_DOCUMENT_PARAM, false) }

    /** The document being edited (null for a new one), and the base document of a conversion. */
    private var editedDocument: PurchaseDocument? = null
    private var originalDocument: PurchaseDocument? = null
    private var organisation: Organisation? = null
    private var deliveryAddress: String? = null

    private lateinit var adapter: LinesAdapter
    private val supplierView by lazy { findViewById<SelectSupplierView>(R.id.supplierView) }
    private val contactPersonView by lazy { findViewById<SelectContactPersonView>(R.id.contactPersonView) }
    private val buyerView by lazy { findViewById<SelectBuyerView>(R.id.buyerView) }
    private val approverView by lazy { findViewById<SelectApproverView>(R.id.approverView) }
    private val dateView by lazy { findViewById<DateView>(R.id.documentDateView) }
    private val dueDateView by lazy { findViewById<DateView>(R.id.dueDateView) }
    private val referenceInput by lazy { findViewById<EditText>(R.id.referenceInput) }
    private val deliveryAddressView by lazy { findViewById<TextView>(R.id.deliveryAddressView) }
    private val totalView by lazy { findViewById<TextView>(R.id.totalView) }
    private val progressView by lazy { findViewById<View>(R.id.progressBar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_edit)

        adapter = LinesAdapter(this, isServiceDocument, this)
        findViewById<RecyclerView>(R.id.linesList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.addLineButton).setOnClickListener { openAddItemActivity() }
        findViewById<View>(R.id.customFieldsButton).setOnClickListener(EditCustomFieldsOnClick(this))
        deliveryAddressView.setOnClickListener { startDeliveryAddressActivity() }
        supplierView.onSelectedItemChangedListener = { updateTotal(); adapter.notifyDataSetChanged() }

        observe(viewModel.organisation) { onOrganisationLoaded(it) }
        observe(viewModel.document) { onDocumentLoaded(it) }
        observe(viewModel.lineOperations) { onLineOperations(it) }
        observe(viewModel.pricesUpdateStatus) {
            progressView.toggleVisibility(it == EditDocumentViewModel.PricesUpdateStatus.SYNCING)
            adapter.notifyDataSetChanged()
            updateTotal()
        }
        viewModel.init(organisationId, documentType, intent.getLongExtra(DOCUMENT_ID_PARAM, 0))
    }

    private fun onOrganisationLoaded(organisation: Organisation) {
        this.organisation = organisation
        updateTotal()
        if (intent.getLongExtra(DOCUMENT_ID_PARAM, 0) == 0L) {
            initViews(intent.getStringExtra(CARD_CODE_PARAM), null, organisation.defaultSalesPersonId, null)
        }
    }

    private fun onDocumentLoaded(document: PurchaseDocument) {
        if (document.type == documentType) {
            editedDocument = document
            dateView.date = document.date
            dueDateView.date = document.dueDate
            referenceInput.setText(document.customerReferenceNumber)
            customFieldsJson = document.customFields?.toString()
            deliveryAddress = document.shipToFullAddress
            initViews(document.supplierCode, document.contactPersonId, document.salesPersonId, document.approverId)
        } else {
            // a conversion: the new document takes the base document's supplier and lines
            originalDocument = document
            deliveryAddress = document.shipToFullAddress
            initViews(document.supplierCode, document.contactPersonId, document.salesPersonId, null)
        }
        deliveryAddressView.text = deliveryAddress
    }

    private fun initViews(cardCode: String?, contactPersonId: Long?, buyerId: Long?, approverId: String?) {
        supplierView.onSelectedItemIdChangedListener = null
        supplierView.init(SelectSupplierView.Adapter(organisationId, cardCode))
        contactPersonView.init(SelectContactPersonView.Adapter(organisationId, cardCode, contactPersonId))
        buyerView.init(SelectBuyerView.Adapter(organisationId, buyerId))
        approverView.init(SelectApproverView.Adapter(organisationId, approverId))
        supplierView.onSelectedItemIdChangedListener = {
            contactPersonView.init(SelectContactPersonView.Adapter(organisationId, it, null))
            refreshPrices()
        }
        dateView.onDateChangeListener = { if (::adapter.isInitialized) refreshPrices() }
    }

    private fun onLineOperations(operations: List<EditDocumentViewModel.LineOperation>) {
        val linesToPrice = mutableListOf<DocumentLine>()
        operations.forEach { operation ->
            when (operation) {
                is EditDocumentViewModel.LineOperation.Add -> {
                    val line = originalDocument?.takeIf { operation.line.documentId == it.id }?.let { operation.line.asLineOf(it) } ?: operation.line
                    line.setOrganizationId(organisationId)
                    adapter.addLine(line)
                    if (operation.updatePrice) linesToPrice.add(line)
                }
                is EditDocumentViewModel.LineOperation.Edit -> adapter.updateLine(operation.line)
                is EditDocumentViewModel.LineOperation.Remove -> adapter.removeLineAtPosition(operation.position)
            }
        }
        val cardCode = supplierView.selectedItemId
        if (linesToPrice.isNotEmpty() && cardCode != null && !isServiceDocument) {
            viewModel.updatePrices(adapter.lines, linesToPrice, cardCode, dateView.date)
        }
        updateTotal()
    }

    /** A copy of a base document's line for the converted document, pointing back at its base line. */
    private fun DocumentLine.asLineOf(base: PurchaseDocument) = copy.also {
        it.baseDocumentType = base.type
        it.baseDocumentDocEntry = base.remoteId
        it.baseDocumentLineNumber = lineNumber
    }

    private fun updateTotal() {
        if (::adapter.isInitialized && organisation != null) {
            // the document's currency as buildDocument takes it; "##" (all currencies) shows the organisation's
            adapter.documentCurrency = (supplierView.selectedItem?.currency ?: editedDocument?.currency)
                ?.takeIf { it != "##" } ?: organisation?.currency ?: ""
            totalView.text = adapter.getTotalAmount().formatPrice(adapter.documentCurrency)
        }
    }

    fun refreshPrices() {
        val cardCode = supplierView.selectedItemId ?: return
        if (isServiceDocument || adapter.isEmpty()) return
        adapter.clearPrices()
        viewModel.updatePrices(adapter.lines, adapter.lines, cardCode, dateView.date)
    }

    private fun openAddItemActivity() {
        if (isServiceDocument) {
            openAddServiceActivity()
            return
        }
        val intent = AddSalesItemsActivity.createIntent(this, organisationId, supplierView.selectedItemId, dateView.date)
        startActivityForResult(intent, OkResultListener {
            viewModel.addLines(AddSalesItemsActivity.extractResult(it.data))
        })
    }

    private fun openAddServiceActivity() {
        val intent = Intent(this, EditServiceItemActivity::class.java)
            .replaceExtras(EditServiceItemActivity.createExtras(organisationId, null))
        startActivityForResult(intent, OkResultListener { result ->
            EditServiceItemActivity.extractResult(result.data)?.let { data ->
                viewModel.addExistingLines(listOf(DocumentLine().also { data.writeToDocumentLine(it) }))
            }
        })
    }

    private fun startDeliveryAddressActivity() {
        startActivityForResult(
            DeliveryAddressActivity.createIntent(this, organisationId),
            OkResultListener { result ->
                DeliveryAddressActivity.extractResult(result.data)?.let {
                    deliveryAddress = it
                    deliveryAddressView.text = it
                }
            })
    }

    override fun onRowDetailsRequested(position: Int, documentLine: DocumentLine) {
        startActivity(Intent(this, ItemDetailsActivity::class.java)
            .putExtra(ItemDetailsActivity.ORGANIZATION_ID_PARAM, organisationId)
            .putExtra(ItemDetailsActivity.ITEM_CODE_PARAM, documentLine.itemCode)
            .putExtra(ItemDetailsActivity.ITEM_QUANTITY_PARAM, documentLine.quantity)
            .putExtra(ItemDetailsActivity.ITEM_PRICE_PARAM, documentLine.calculateTotal())
            .putExtra(ItemDetailsActivity.SUPPLIER_CODE_PARAM, supplierView.selectedItemId)
            .putExtra(ItemDetailsActivity.DOC_DATE_PARAM, dateView.date))
    }

    override fun onRowEditRequested(position: Int, documentLine: DocumentLine) {
        if (isServiceDocument) {
            val data = EditServiceItemActivity.Data(documentLine.description, documentLine.price, documentLine.glCode, documentLine.vatCode)
            val intent = Intent(this, EditServiceItemActivity::class.java)
                .replaceExtras(EditServiceItemActivity.createExtras(organisationId, data))
            startActivityForResult(intent, OkResultListener { result ->
                EditServiceItemActivity.extractResult(result.data)?.let {
                    it.writeToDocumentLine(documentLine)
                    viewModel.editLine(position, documentLine)
                }
            })
        } else {
            val line = EditLineActivity.Result(documentLine.name, documentLine.quantity, documentLine.price, documentLine.discount, documentLine.vatCode)
            val intent = Intent(this, EditLineActivity::class.java)
                .replaceExtras(EditLineActivity.createExtras(organisationId, line))
            startActivityForResult(intent, OkResultListener { result ->
                EditLineActivity.extractResult(result.data)?.let {
                    it.writeToLine(documentLine, documentLine.currency ?: adapter.documentCurrency)
                    documentLine.lineTotal = documentLine.calculateTotal()
                    documentLine.lineTotalFc = documentLine.calculateTotalFc()
                    viewModel.editLine(position, documentLine)
                }
            })
        }
    }

    override fun onRowRemoved(position: Int) {
        viewModel.removeLine(position)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_save_draft, 0, R.string.document_edit_action_save_draft)
        menu.add(Menu.NONE, R.id.action_submit, 1, R.string.document_edit_action_submit)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_save_draft -> true.also { save(false) }
        R.id.action_submit -> true.also { save(true) }
        else -> super.onOptionsItemSelected(item)
    }

    /** The document as the screen shows it. */
    private fun buildDocument(): PurchaseDocument {
        val supplier = supplierView.selectedItem
        val document = editedDocument ?: PurchaseDocument(
            type = documentType,
            organisationId = organisationId,
            isServiceDoc = isServiceDocument,
            currency = organisation?.currency ?: "",
            bravozoSalesQuoteId = originalDocument?.takeIf { it.type == DocumentType.PURCHASE_REQUEST }?.remoteId
        )
        return document.copy(
            supplierCode = supplierView.selectedItemId,
            supplierName = supplier?.name ?: document.supplierName,
            currency = supplier?.currency ?: document.currency,
            isGrossPriceList = supplier?.isGrossPriceList ?: document.isGrossPriceList,
            contactPersonId = contactPersonView.selectedItemId,
            contactPersonName = contactPersonView.selectedItem?.name,
            salesPersonId = buyerView.selectedItemId,
            salesPersonName = buyerView.selectedItem?.name,
            approverId = approverView.selectedItemId,
            approverName = approverView.selectedItem?.name,
            date = dateView.date,
            dueDate = dueDateView.date,
            customerReferenceNumber = referenceInput.value,
            shipToFullAddress = deliveryAddress,
            customFields = customFieldsJson?.let { gson.fromJson(it, JsonArray::class.java) }
        )
    }

    private fun save(submit: Boolean) {
        progressView.toggleVisibility(true)
        SaveDocumentAsyncTask(this) { onSavingDocumentResult(it) }.execute(
            SaveParams(buildDocument(), originalDocument, adapter.lines.toList(), adapter.lineNumbersToRemove.toList(), submit)
        )
    }

    private fun onSavingDocumentResult(result: SaveDocumentAsyncTask.Result) {
        progressView.toggleVisibility(false)
        // saved locally in any case: a next save updates this one
        editedDocument = result.document
        launch(block = HandleSaveResult(this, result))
    }

    fun sendConfirmationEmailAsync(document: PurchaseDocument): Deferred<*> {
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.document_edit_sending_email)
            .setCancelable(false)
            .show()
        return async(block = SendConfirmationEmail(this, document, dialog))
    }

    data class Result(val organisationId: String, val documentType: DocumentType, val documentId: Long)

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.editDocument.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val DOCUMENT_TYPE_PARAM = "$PARAM_PREFIX.docType"
        const val DOCUMENT_ID_PARAM = "$PARAM_PREFIX.docId"
        const val IS_SERVICE_DOCUMENT_PARAM = "$PARAM_PREFIX.isServiceDocument"
        const val CARD_CODE_PARAM = "$PARAM_PREFIX.cardCode"

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            organisationId: String,
            documentType: DocumentType,
            documentId: Long = 0,
            isServiceDocument: Boolean = false,
            cardCode: String? = null
        ): Intent = Intent(context, EditDocumentActivity::class.java)
            .putExtra(ORGANISATION_ID_PARAM, organisationId)
            .putExtra(DOCUMENT_TYPE_PARAM, documentType)
            .putExtra(DOCUMENT_ID_PARAM, documentId)
            .putExtra(IS_SERVICE_DOCUMENT_PARAM, isServiceDocument)
            .putExtra(CARD_CODE_PARAM, cardCode)

        /** What a saved document hands back to the screen that started the editor. */
        fun createResultBundle(document: PurchaseDocument): Bundle = Bundle().apply {
            putString(ORGANISATION_ID_PARAM, document.organisationId)
            putSerializable(DOCUMENT_TYPE_PARAM, document.type)
            putLong(DOCUMENT_ID_PARAM, document.id)
        }

        fun extractResult(i: Intent): Result? = i.extras?.let {
            val organisationId = it.getString(ORGANISATION_ID_PARAM) ?: return null
            Result(organisationId, it.getSerializable(DOCUMENT_TYPE_PARAM) as DocumentType, it.getLong(DOCUMENT_ID_PARAM))
        }
    }
}
