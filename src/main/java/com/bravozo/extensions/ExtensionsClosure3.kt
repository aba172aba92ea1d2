package com.bravozo.extensions

import com.google.gson.reflect.TypeToken

class ExtensionsClosure3 : TypeToken<Any>()
