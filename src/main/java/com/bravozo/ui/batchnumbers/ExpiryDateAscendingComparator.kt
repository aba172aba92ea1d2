/*
 * Sorts BatchNumberAdapterItem elements by the expiry date of their batch number, in ascending
 * natural order of that value.
 */
package com.bravozo.ui.batchnumbers

import java.util.Comparator

class ExpiryDateAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues(
            (o1 as BatchNumberAdapterItem).batchNumber.expiryDate,
            (o2 as BatchNumberAdapterItem).batchNumber.expiryDate
        )
}
