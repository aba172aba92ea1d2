package com.bravozo.ui.batchnumbers

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.OkResultListener
import com.bravozo.Adapter
import com.bravozo.BaseActivity
import com.bravozo.NullableParcelableBundleDelegate
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.extensions.sumByBigDecimal
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.startActivityForResult
import com.bravozo.ui.udf.R
import com.bravozo.writeValues
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * The batches picked for one document line, with their quantities. "Add" opens [BatchNumberAddActivity]
 * for the quantity still required; a tap on a batch takes it off; "Save" returns the list ([extractResult]).
 */
class BatchNumbersSelectionActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    data class Data(
        val organisationId: String,
        val itemCode: String,
        val lineId: Long,
        val requiredQuantity: BigDecimal,
        val selected: List<BatchNumberLineInfo>
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) =
            parcel.writeValues(organisationId, itemCode, lineId, requiredQuantity, selected)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Data(it.readNext(), it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
        }
    }

    val data: Data by lazy { requireNotNull(intent.extras?.data) }
    val adapter = Adapter<BatchNumberAdapterItem>(this) { _, view, _ ->
        BatchNumberViewHolder(view, BatchNumberViewHolder.QuantityType.SELECTED, RemoveBatchNumberOnItemClick(this))
    }
    private val numberFormat by lazy(NumberFormatProvider)
    private val selectedQuantity get() = adapter.data.sumByBigDecimal { it.batchNumberLineInfo.quantity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_numbers_selection)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        findViewById<Button>(R.id.add).setOnClickListener {
            val remaining = data.copy(
                requiredQuantity = data.requiredQuantity.subtract(selectedQuantity),
                selected = adapter.data.map { it.batchNumberLineInfo }
            )
            startActivityForResult(
                Intent(this, BatchNumberAddActivity::class.java).replaceExtras(createExtras(remaining)),
                OkResultListener(OnBatchNumberAdded(this))
            )
        }
        findViewById<Button>(R.id.save).setOnClickListener {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(RESULT, ArrayList(adapter.data.map { it.batchNumberLineInfo })))
            finish()
        }

        // after a recreation the batches as the user left them
        val selected = savedInstanceState?.getParcelableArrayList<BatchNumberLineInfo>(RESULT) ?: data.selected
        launch {
            adapter.data = selected.mapNotNull { info ->
                BravozoStore.findBatchNumber(data.organisationId, info.batchNumber)?.let { BatchNumberAdapterItem(it, info) }
            }
            updateUI()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(RESULT, ArrayList(adapter.data.map { it.batchNumberLineInfo }))
    }

    fun onAdapterItemClicked(item: BatchNumberAdapterItem) {
        adapter.removeItem(item)
        updateUI()
    }

    fun updateUI() {
        findViewById<TextView>(R.id.summary).text = getString(
            R.string.batch_numbers_selected_of_required,
            numberFormat.format(selectedQuantity),
            numberFormat.format(data.requiredQuantity)
        )
        findViewById<Button>(R.id.add).isEnabled = selectedQuantity < data.requiredQuantity
    }

    companion object {
        private const val RESULT = "batchNumbers"

        internal var Bundle.data by NullableParcelableBundleDelegate<Data>()

        fun createExtras(data: Data): Bundle = Bundle().apply { this.data = data }

        fun extractResult(data: Intent?): List<BatchNumberLineInfo>? = data?.getParcelableArrayListExtra(RESULT)
    }
}
