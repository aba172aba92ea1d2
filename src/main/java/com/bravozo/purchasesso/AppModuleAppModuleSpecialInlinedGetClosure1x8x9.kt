package com.bravozo.purchasesso

// Empty parameter map for a Koin lookup
object AppModuleAppModuleSpecialInlinedGetClosure1x8x9 : () -> Map<String, Any> {

    override fun invoke(): Map<String, Any> = emptyMap()
}
