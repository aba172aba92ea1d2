package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x18x3 : Function0<Map<String, Any>> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
