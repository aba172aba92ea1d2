package com.bravozo.ui

internal class EditLineActivityOnCreateInlinedForEachLambda1(
    private val oldListener: (() -> Unit)?,
    private val activity: EditLineActivity
) : () -> Unit {
    override fun invoke() {
        oldListener?.invoke()
        activity.calculateTotal()
    }
}
