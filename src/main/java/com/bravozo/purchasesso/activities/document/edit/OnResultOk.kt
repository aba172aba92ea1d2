package com.bravozo.purchasesso.activities.document.edit

import com.bravozo.ActivityResult

class OnResultOk(private val listener: (ActivityResult) -> Unit) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        result.takeIfIsOk()?.let(listener)
    }
}
