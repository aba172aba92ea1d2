package com.bravozo.extensions

data class Success<out T>(val data: T) : Result<T>()
