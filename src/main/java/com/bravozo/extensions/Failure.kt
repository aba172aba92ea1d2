/*
 * Models a failed result carrying an optional error cause.
 */
package com.bravozo.extensions

/**
 * Error may be null; Nothing means no success value.
 */
data class Failure(val error: Throwable?) : Result<Nothing>()
