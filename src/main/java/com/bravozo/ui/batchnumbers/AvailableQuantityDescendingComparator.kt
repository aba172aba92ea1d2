/*
 * Sorts BatchNumberAdapterItem elements by available quantity, largest first; any other element
 * type makes the cast throw.
 */
package com.bravozo.ui.batchnumbers

import java.util.Comparator

class AvailableQuantityDescendingComparator<T> : Comparator<T> {
    /**
     * Passing o2 before o1 reverses the ascending order.
     */
    override fun compare(o1: T, o2: T) =
        compareValues(
            (o2 as BatchNumberAdapterItem).availableQuantity,
            (o1 as BatchNumberAdapterItem).availableQuantity
        )
}
