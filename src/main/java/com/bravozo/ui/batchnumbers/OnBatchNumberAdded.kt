/*
 * Reads the batch line info from an add-batch-number result and looks up that batch number for the
 * activity's organisation, inside a coroutine launched on the activity. It then either appends a
 * new adapter row, or adds the quantity to the row whose batch number matches.
 */
package com.bravozo.ui.batchnumbers

import com.bravozo.ActivityResult
import com.bravozo.model.BravozoStore
import kotlinx.coroutines.launch

internal class OnBatchNumberAdded(
    private val activity: BatchNumbersSelectionActivity
) : (ActivityResult) -> Unit {
    override fun invoke(
        result: ActivityResult
    ) {
        result.data?.let {
            activity.launch {
                // A null at any of these steps ends the coroutine without changing the list or
                // refreshing the UI.
                val info = BatchNumberAddActivity.extractResult(it) ?: return@launch
                val batchNumber = BravozoStore.findBatchNumber(
                    organisationId = activity.data.organisationId,
                    batchNumber = info.batchNumber
                ) ?: return@launch
                val existingItem = activity.adapter.data.find {
                    it.batchNumber.batchNumber == info.batchNumber
                }
                if (existingItem == null)
                    activity.adapter.appendItem(
                        BatchNumberAdapterItem(
                            batchNumber = batchNumber,
                            batchNumberLineInfo = info
                        )
                    )
                else {
                    // Merge the new quantity into the existing entry, keeping its position
                    val index = activity.adapter.data.indexOf(existingItem)
                    // The index is read before removal, so inserting at it puts the merged row
                    // back in the same place. For example, with rows [A, B, C] and B at index 1,
                    // quantities 2 and 3 give B with 5 at index 1.
                    activity.adapter.removeItem(existingItem)
                    val quantity = existingItem.batchNumberLineInfo.quantity.add(
                        info.quantity
                    )
                    activity.adapter.data =
                        activity.adapter.data.toMutableList().apply {
                            add(
                                index = index,
                                element = existingItem.copy(
                                    batchNumberLineInfo = existingItem.batchNumberLineInfo.copy(
                                        quantity = quantity
                                    )
                                )
                            )
                        }
                }
                activity.updateUI()
            }
        }
    }
}
