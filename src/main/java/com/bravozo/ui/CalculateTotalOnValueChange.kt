package com.bravozo.ui

internal class CalculateTotalOnValueChange(
    private val oldListener: (() -> Unit)?,
    private val activity: EditLineActivity
) : () -> Unit {
    override fun invoke() {
        // Runs the previous listener first, if there is one, then recalculates the activity's
        // total.
        oldListener?.invoke()
        activity.calculateTotal()
    }
}
