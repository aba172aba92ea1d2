/*
 * Sums selector results from BigDecimal.ZERO, so empty input yields zero.
 */
package com.bravozo.extensions

import java.math.BigDecimal

fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal =
        fold(BigDecimal.ZERO) { acc, element -> acc.add(selector(element)) }
