package com.bravozo.purchasesso

// Empty parameter map for a Koin lookup
object EmptyParameters : () -> Map<String, Any> {

    override fun invoke(): Map<String, Any> = emptyMap()
}
