/*
 * Combines four source values into one MediatorLiveData output by calling func with output and all
 * four values. Each call then stores the four values in shared AtomicReference slots, so observers
 * of a single source can fill in the other three from there.
 */
package com.bravozo.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Lambda

internal class FourSourceZipUpdate (
  private val output: MediatorLiveData<Any?>,
  private val lastA: AtomicReference<Any?>,
  private val lastB: AtomicReference<Any?>,
  private val lastC: AtomicReference<Any?>,
  private val lastD: AtomicReference<Any?>,
  private val func: Function5<MediatorLiveData<Any?>, Any?, Any?, Any?, Any?, Any?>,
  private val first: LiveData<Any?>,
  private val second: LiveData<Any?>,
  private val third: LiveData<Any?>,
  private val fourth: LiveData<Any?>,
  private val defaultValue: Any?,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
  // Calls func only once all four sources have a value, then remembers the latest values.
  fun update(a: Any?, b: Any?, c: Any?, d: Any?) {
    if (a != null && b != null && c != null && d != null) {
      func.invoke(output, a, b, c, d)
    }
    // These stores run after func, so inside func the slots still hold the previous values; null
    // values are stored as well, which clears a slot until its source emits again.
    lastA.set(a)
    lastB.set(b)
    lastC.set(c)
    lastD.set(d)
  }

  override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?) {
    update(a, b, c, d)
  }
}
