package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x14x1 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
