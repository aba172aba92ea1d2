package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x10x1 : () -> Map<String, Any> by { emptyMap<String, Any>() }
