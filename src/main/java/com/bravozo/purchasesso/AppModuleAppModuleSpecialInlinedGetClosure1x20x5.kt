package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x20x5 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
