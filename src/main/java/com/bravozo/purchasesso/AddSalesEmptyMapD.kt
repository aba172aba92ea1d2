package com.bravozo.purchasesso

object AddSalesEmptyMapD : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
