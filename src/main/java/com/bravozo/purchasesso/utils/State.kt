package com.bravozo.purchasesso.utils

/** The state of something loaded in the background: loading, loaded, or failed. */
sealed class State<out T>

object Loading : State<Nothing>()

data class Success<out T>(val data: T) : State<T>()

data class Failure(val error: Throwable) : State<Nothing>()

inline fun <T> State<T>.onSuccess(block: (T) -> Unit): State<T> {
    if (this is Success) block(data)
    return this
}

suspend fun <T, R> State<T>.mapOnSuccess(transform: suspend (T) -> R): State<R> = when (this) {
    is Success -> Success(transform(data))
    is Failure -> this
    Loading -> Loading
}

/** Success when both are, else the first failure, else loading. */
inline fun <A, B, R> State<A>.zipOnSuccess(other: State<B>, transform: (A, B) -> R): State<R> = when {
    this is Success && other is Success -> Success(transform(data, other.data))
    this is Failure -> this
    other is Failure -> other
    else -> Loading
}
