package com.bravozo.ui.batchnumbers

internal class BatchNumbersSelectionActivityAdapterClosure1x1(
    private val activity: BatchNumbersSelectionActivity
) : (BatchNumberAdapterItem) -> Unit {
    override fun invoke(
        item: BatchNumberAdapterItem
    ) {
        activity.onAdapterItemClicked(item)
    }
}
