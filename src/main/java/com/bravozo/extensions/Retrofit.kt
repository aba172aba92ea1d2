/*
 * Turns Retrofit calls into coroutine calls that return Result values, and adds helpers that
 * transform collection results or fall back to a second request. enqueue suspends until the
 * callback fires, turning network errors, HTTP error codes and null bodies into Failure.
 * enqueueAsync runs that in GlobalScope so that two Deferred results can be combined with
 * awaitWithFallback.
 */
package com.bravozo.extensions

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

fun <T, R> Result<Collection<T>>.mapEachOnSuccess(transform: (T) -> R) = mapOnSuccess {
  it.map(transform)
}

fun <T, R> Result<Collection<T>>.flatMapOnSuccess(transform: (T) -> Iterable<R>) = mapOnSuccess {
  it.flatMap(transform)
}

fun <T> Result<Collection<T>>.filterOnSuccess(predicate: (T) -> Boolean) = mapOnSuccess {
  it.filter(predicate)
}

suspend fun <T> Deferred<Result<T>>.awaitWithFallback(fallback: Deferred<Result<T>>): Result<T> {
  // The fallback is awaited only when the first result is not a Success; its outcome is then
  // returned as is.
  return await().takeIf { it is Success } ?: fallback.await()
}

suspend fun <T> Call<T>.enqueue(): Result<T> {
  return suspendCoroutine { continuation ->
    enqueue(object : Callback<T> {
      override fun onFailure(call: Call<T>, throwable: Throwable) {
        continuation.resume(Failure(throwable))
      }

      override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
          val result = response.body()?.let {
            Success(it)
          } ?: Failure(NullPointerException("Response body is null."))
          continuation.resume(result)
        } else {
          val result = Failure(HttpException(response))
          continuation.resume(result)
        }
      }
    })
  }
}

fun <T> Call<T>.enqueueAsync(): Deferred<Result<T>> = GlobalScope.async {
  enqueue()
}
