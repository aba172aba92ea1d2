/*
 * Click handler that passes a clicked batch number row straight to the activity's
 * onAdapterItemClicked.
 */
package com.bravozo.ui.batchnumbers

internal class RemoveBatchNumberOnItemClick(
    private val activity: BatchNumbersSelectionActivity
) : (BatchNumberAdapterItem) -> Unit {
    override fun invoke(
        item: BatchNumberAdapterItem
    ) {
        activity.onAdapterItemClicked(item)
    }
}
