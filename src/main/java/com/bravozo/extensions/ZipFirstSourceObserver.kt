/*
 * Observes the first source and passes its new value, along with the last stored values of the
 * other three sources, to the shared update.
 */
package com.bravozo.extensions

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicReference

internal class ZipFirstSourceObserver<T> (
  private val update: FourSourceZipUpdate,
  private val lastB: AtomicReference<Any?>,
  private val lastC: AtomicReference<Any?>,
  private val lastD: AtomicReference<Any?>,
) : Observer<T> {
  override fun onChanged(t: T) {
    update.update(t, lastB.get(), lastC.get(), lastD.get())
  }
}
