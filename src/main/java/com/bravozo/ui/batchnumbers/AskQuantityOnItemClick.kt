package com.bravozo.ui.batchnumbers

internal class AskQuantityOnItemClick(
    private val activity: BatchNumberAddActivity
) : (BatchNumberAdapterItem) -> Unit {
    override fun invoke(item: BatchNumberAdapterItem) {
        activity.onAdapterItemClicked(item)
    }
}
