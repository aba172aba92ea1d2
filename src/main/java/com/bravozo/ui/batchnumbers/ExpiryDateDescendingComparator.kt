/*
 * Sorts BatchNumberAdapterItem elements by the expiry date of their batch number, in descending
 * order.
 */
package com.bravozo.ui.batchnumbers

import java.util.Comparator

class ExpiryDateDescendingComparator<T> : Comparator<T> {
    /**
     * Passing o2 before o1 reverses the ascending comparison.
     */
    override fun compare(o1: T, o2: T) =
        compareValues(
            (o2 as BatchNumberAdapterItem).batchNumber.expiryDate,
            (o1 as BatchNumberAdapterItem).batchNumber.expiryDate
        )
}
