/*
 * Sorts BatchNumberAdapterItem elements by available quantity, smallest first; any other element
 * type makes the cast throw ClassCastException.
 */
package com.bravozo.ui.batchnumbers

import java.util.Comparator

class AvailableQuantityAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues(
            (o1 as BatchNumberAdapterItem).availableQuantity,
            (o2 as BatchNumberAdapterItem).availableQuantity
        )
}
