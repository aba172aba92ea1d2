package com.bravozo.extensions

import com.google.gson.reflect.TypeToken

class ExtensionsClosure5 : TypeToken<Any>()
