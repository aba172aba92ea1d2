package com.bravozo.purchasesso

object WarehouseEmptyMapB : () -> Map<String, Any> {
    override fun invoke(): Map<String, Any> {
        return emptyMap()
    }
}
