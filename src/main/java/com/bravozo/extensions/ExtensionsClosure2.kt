package com.bravozo.extensions

import com.google.gson.reflect.TypeToken

class ExtensionsClosure2 : TypeToken<Any>()
