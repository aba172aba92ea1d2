/*
 * Yields each LocalDate from start through endInclusive one day at a time; if start is after the
 * end, it yields nothing.
 */
package com.bravozo.extensions

import org.joda.time.LocalDate

class LocalDateIterator(
  start: LocalDate,
  private val endInclusive: LocalDate,
) : Iterator<LocalDate> {
  private var current = start

  override operator fun hasNext(): Boolean {
    return current <= endInclusive
  }

  override operator fun next(): LocalDate {
    val next = current
    current = current.plusDays(1)
    return next
  }
}
