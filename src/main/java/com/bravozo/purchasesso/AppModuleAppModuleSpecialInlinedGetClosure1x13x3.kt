package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x13x3 : () -> Map<String, Any> by { emptyMap<String, Any>() }
