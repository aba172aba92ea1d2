/*
 * Wraps a batch number and its line info as a list item keyed by the batch number's id, and
 * derives how much of that batch is still free for this line.
 */
package com.bravozo.ui.batchnumbers

import com.bravozo.Adapter
import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.ui.udf.R
import java.math.BigDecimal

data class BatchNumberAdapterItem(
    val batchNumber: BatchNumber,
    /** This object is required to obtain information about the selected quantity. */
    val batchNumberLineInfo: BatchNumberLineInfo
) : Adapter.Item<Long> {

    override val id: Long
        get() = batchNumber.id

    override val layoutResId: Int
        get() = R.layout.item_batch_number

    /**
     * Stock left after what the line already holds, e.g. available 10 minus line quantity 3 gives
     * 7.
     */
    val availableQuantity: BigDecimal
        get() = batchNumber.availableQuantity.subtract(batchNumberLineInfo.quantity)
}
