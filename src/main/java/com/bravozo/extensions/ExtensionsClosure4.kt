package com.bravozo.extensions

import com.google.gson.reflect.TypeToken

class ExtensionsClosure4 : TypeToken<Any>()
