package com.bravozo.ui.batchnumbers

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.Adapter
import com.bravozo.BaseActivity
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.extensions.setOnQueryTextListener
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.ui.batchnumbers.BatchNumbersSelectionActivity.Companion.data
import com.bravozo.ui.udf.R
import kotlinx.coroutines.launch

/**
 * The batches of one item with the quantity still available (less what is already selected), searchable
 * and sortable. A tap asks for a quantity ([showQuantityDialog]) and returns it ([extractResult]).
 * Started with [BatchNumbersSelectionActivity.createExtras], whose `requiredQuantity` is what is still required.
 */
class BatchNumberAddActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    enum class SortOption(val menuItemId: Int, val comparator: Comparator<BatchNumberAdapterItem>) {
        EXPIRATION_DATE_ASCENDING(R.id.menuSortByExpirationDateAscending, ExpiryDateAscendingComparator()),
        EXPIRATION_DATE_DESCENDING(R.id.menuSortByExpirationDateDescending, ExpiryDateDescendingComparator()),
        AVAILABLE_QUANTITY_ASCENDING(R.id.menuSortByAvailableQuantityAscending, AvailableQuantityAscendingComparator()),
        AVAILABLE_QUANTITY_DESCENDING(R.id.menuSortByAvailableQuantityDescending, AvailableQuantityDescendingComparator())
    }

    private val data by lazy { requireNotNull(intent.extras?.data) }
    private val adapter = Adapter<BatchNumberAdapterItem>(this) { _, view, _ ->
        BatchNumberViewHolder(view, BatchNumberViewHolder.QuantityType.AVAILABLE, AskQuantityOnItemClick(this))
    }
    private var sortOption = SortOption.EXPIRATION_DATE_ASCENDING
    private var query = ""
    private val queryFilter: (BatchNumberAdapterItem) -> Boolean = { it.batchNumber.batchNumber.contains(query, true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_item)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.comparator = sortOption.comparator
        adapter.addFilter(queryFilter)

        launch {
            val selected = data.selected.associate { it.batchNumber to it.quantity }
                .withDefault(ZeroQuantity)
            adapter.data = BravozoStore.findBatchNumbersByItemCode(data.organisationId, data.itemCode).map {
                val info = BatchNumberLineInfo(lineId = data.lineId, batchNumber = it.batchNumber,
                    quantity = selected.getValue(it.batchNumber), isSynced = false)
                BatchNumberAdapterItem(it, info)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        BatchNumberAddMenuBuilder(this, menu).build()
        (menu.findItem(BatchNumberAddMenuBuilder.Ids.SEARCH).actionView as SearchView).setOnQueryTextListener {
            query = it
            adapter.updateFilteredData()
        }
        menu.findItem(sortOption.menuItemId)?.isChecked = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val option = SortOption.values().find { it.menuItemId == item.itemId } ?: return super.onOptionsItemSelected(item)
        sortOption = option
        adapter.comparator = option.comparator
        item.isChecked = true
        return true
    }

    fun onAdapterItemClicked(item: BatchNumberAdapterItem) {
        showQuantityDialog(data.requiredQuantity, data.requiredQuantity, item.availableQuantity) { quantity ->
            setResult(RESULT_OK, Intent().putExtra(RESULT, item.batchNumberLineInfo.copy(quantity = quantity)))
            finish()
        }
    }

    companion object {
        private const val RESULT = "batchNumberLineInfo"

        fun extractResult(data: Intent): BatchNumberLineInfo? = data.getParcelableExtra(RESULT)
    }
}
