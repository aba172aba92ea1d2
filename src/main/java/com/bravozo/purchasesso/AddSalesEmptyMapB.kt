package com.bravozo.purchasesso

object AddSalesEmptyMapB : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
