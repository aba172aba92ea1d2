package com.bravozo.ui.batchnumbers

internal class BatchNumberAddActivityAdapterClosure1x1(
    private val activity: BatchNumberAddActivity
) : (BatchNumberAdapterItem) -> Unit {
    override fun invoke(p1: BatchNumberAdapterItem) {
        activity.onAdapterItemClicked(p1)
    }
}
