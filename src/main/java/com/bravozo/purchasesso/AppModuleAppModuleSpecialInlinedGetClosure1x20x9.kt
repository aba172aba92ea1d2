package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x20x9 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
