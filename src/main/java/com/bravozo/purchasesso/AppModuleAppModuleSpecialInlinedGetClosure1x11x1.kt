package com.bravozo.purchasesso

object AppModuleAppModuleSpecialInlinedGetClosure1x11x1 : () -> Map<String, Any> by { emptyMap<String, Any>() }
