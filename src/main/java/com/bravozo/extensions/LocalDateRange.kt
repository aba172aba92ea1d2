/*
 * Makes a closed LocalDate range iterable, so a for loop visits each day including endInclusive.
 */
package com.bravozo.extensions

import org.joda.time.LocalDate

class LocalDateRange(
  override val start: LocalDate,
  override val endInclusive: LocalDate,
) : ClosedRange<LocalDate>, Iterable<LocalDate> {
  override operator fun iterator(): LocalDateIterator = LocalDateIterator(start, endInclusive)
}
