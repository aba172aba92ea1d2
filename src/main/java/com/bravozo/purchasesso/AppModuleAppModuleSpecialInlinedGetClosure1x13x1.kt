package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x13x1 : () -> Map<String, Any> by { emptyMap<String, Any>() }
