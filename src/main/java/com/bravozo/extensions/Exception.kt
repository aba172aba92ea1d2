package com.bravozo.extensions

/*
** Try
*/

/**
 * Call the specified function [block] and returns its encapsulated result if invocation was successful,
 * catching any [Exception] that was thrown from the [block] function execution and returning `null`.
 */
inline fun <T : Any> tryOrNull(block: () -> T?): T? = try {
    block()
} catch (e: Exception) {
    null
}
