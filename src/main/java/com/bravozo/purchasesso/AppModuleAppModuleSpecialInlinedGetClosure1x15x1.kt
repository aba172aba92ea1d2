package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x15x1 : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
