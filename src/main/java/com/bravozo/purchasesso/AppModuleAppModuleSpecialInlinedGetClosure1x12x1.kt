package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x12x1 : () -> Map<String, Any> by { emptyMap<String, Any>() }
