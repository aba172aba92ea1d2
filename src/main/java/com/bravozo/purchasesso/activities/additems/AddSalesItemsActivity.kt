package com.bravozo.purchasesso.activities.additems

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.Adapter
import com.bravozo.OkResultListener
import com.bravozo.extensions.toggleVisibility
import com.bravozo.purchasesso.BaseActivity
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.Success
import com.bravozo.purchasesso.utils.observe
import com.bravozo.startActivityForResult
import com.bravozo.ui.EditNumber
import org.joda.time.LocalDate
import org.koin.android.architecture.ext.viewModelByClass
import java.math.BigDecimal

/**
 * Lists the organisation's purchase items with a search (or a scanned barcode), adds items with a name and
 * quantity and hands the chosen lines back to the document editor.
 */
class AddSalesItemsActivity : BaseActivity() {

    private val viewModel by viewModelByClass(false, AddSalesItemsViewModel::class)

    val documentLines: MutableList<SelectedDocumentLine> = mutableListOf()
    val adapter: Adapter<AdapterItem> = Adapter(this) { viewType, view, _ ->
        @Suppress("UNCHECKED_CAST")
        when (viewType) {
            R.layout.item_document_add_service_item -> ServiceItemViewHolder(view, ShowItemDetailsOnClick(this), ShowItemAddOnClick(this))
            else -> PurchaseItemViewHolder(view, ShowItemDetailsOnClick(this), ShowItemAddOnClick(this))
        } as Adapter.ViewHolder<in AdapterItem>
    }
    val organisationId: String by lazy { intent.getStringExtra(ORGANISATION_ID_PARAM)!! }
    val supplierCardCode: String? by lazy { intent.getStringExtra(CARD_CODE_PARAM) }
    val date: LocalDate? by lazy { intent.getSerializableExtra(DATE_PARAM) as LocalDate? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_items)
        findViewById<RecyclerView>(R.id.itemsList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        observe(viewModel.state) {
            findViewById<View>(R.id.progressBar).toggleVisibility(it !is Success)
            if (it is Success) adapter.data = it.data.items
        }
        viewModel.organisationId.value = organisationId
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        AddPurchaseItemsMenuBuilder(this, menu).build()
        val searchView = menu.findItem(AddPurchaseItemsMenuBuilder.Ids.SEARCH).actionView as SearchView
        viewModel.query.observe(this, ShowQueryInSearchView<String>(searchView))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                if (viewModel.query.value != newText.orEmpty()) viewModel.query.value = newText.orEmpty()
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == AddPurchaseItemsMenuBuilder.Ids.SCAN_BARCODE) {
            // the scanned code is looked up as the search
            startActivityForResult(Intent(SCAN_ACTION), OkResultListener {
                it.data?.getStringExtra(SCAN_RESULT)?.let { code -> viewModel.query.value = code }
            })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun inflateQuantityView(item: AdapterItem): View = LayoutInflater.from(this).inflate(R.layout.dialog_add_item, null).apply {
        findViewById<EditText>(R.id.nameInput).setText(item.name)
        findViewById<EditNumber>(R.id.quantityInput).decimalValue = BigDecimal.ONE
    }

    fun showItemDetails(item: AdapterItem) {
        val view = inflateQuantityView(item)
        AlertDialog.Builder(this)
            .setTitle(item.name)
            .setView(view)
            .setPositiveButton(R.string.add_items_show_details, OpenItemDetails(view, this, item))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showItemAdd(item: AdapterItem) {
        val view = inflateQuantityView(item)
        val addItem = AddSelectedLine(view, this, item)
        AlertDialog.Builder(this)
            .setTitle(item.middlewareId)
            .setView(view)
            .setPositiveButton(R.string.add_items_add_and_back, AddLineAndGoBack(addItem, this, item))
            .setNeutralButton(R.string.add_items_add_and_continue, AddLineAndContinue(addItem))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (documentLines.isNotEmpty()) {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(RESULT_PARAM, ArrayList(documentLines)))
        }
        super.onBackPressed()
    }

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.addItems.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val CARD_CODE_PARAM = "$PARAM_PREFIX.cardCode"
        const val DATE_PARAM = "$PARAM_PREFIX.date"
        const val RESULT_PARAM = "$PARAM_PREFIX.lines"

        /** A barcode scanner answers this action with the code in [SCAN_RESULT]. */
        const val SCAN_ACTION = "com.google.zxing.client.android.SCAN"
        const val SCAN_RESULT = "SCAN_RESULT"

        fun createIntent(context: Context, organisationId: String, cardCode: String?, date: LocalDate?): Intent =
            Intent(context, AddSalesItemsActivity::class.java)
                .putExtra(ORGANISATION_ID_PARAM, organisationId)
                .putExtra(CARD_CODE_PARAM, cardCode)
                .putExtra(DATE_PARAM, date)

        fun extractResult(data: Intent?): List<SelectedDocumentLine> =
            data?.getParcelableArrayListExtra<SelectedDocumentLine>(RESULT_PARAM).orEmpty()
    }
}
