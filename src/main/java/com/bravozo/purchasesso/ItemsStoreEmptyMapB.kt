package com.bravozo.purchasesso

object ItemsStoreEmptyMapB : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
