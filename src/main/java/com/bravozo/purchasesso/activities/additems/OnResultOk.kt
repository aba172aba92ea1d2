package com.bravozo.purchasesso.activities.additems

import com.bravozo.ActivityResult

class OnResultOk(private val listener: (ActivityResult) -> Unit) :
    (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        result.takeIfIsOk()?.let(listener)
    }
}
