/*
 * Chains callbacks and transforms over a Success or Failure outcome. Each callback runs only for
 * the matching case and returns the same Result, so calls can be chained.
 */
package com.bravozo.extensions

sealed class Result<out T> {
  inline fun onSuccess(action: (T) -> Unit): Result<T> {
    when (this) {
      is Success -> action(data)
      is Failure -> Unit
    }
    return this
  }

  inline fun onError(action: (Throwable) -> Unit): Result<T> {
    // A Failure whose error is null runs no action.
    when (this) {
      is Success -> Unit
      is Failure -> error?.let(action)
    }
    return this
  }

  inline fun doOnSuccess(action: (T) -> Unit): Result<T> = onSuccess(action)

  inline fun <R> map(transform: (T) -> R): Result<R> = mapOnSuccess(transform)

  inline fun <R> mapOnSuccess(transform: (T) -> R): Result<R> {
    return when (this) {
      is Success -> Success(transform(data))
      is Failure -> this
    }
  }
}
