/*
 * Wraps a nullable key selector so a list can be sorted ascending or descending by it, returning a
 * new sorted list.
 */
package com.bravozo.purchasesso

sealed class SortOption<T, C : Comparable<C>>(protected val selector: (T) -> C?) {
    abstract fun sort(list: List<T>): List<T>

    class Ascending<T, C : Comparable<C>>(selector: (T) -> C?) : SortOption<T, C>(selector) {
        // Null keys compare as smallest, so they come first here and last in Descending.
        override fun sort(list: List<T>): List<T> = list.sortedBy(selector)
    }

    class Descending<T, C : Comparable<C>>(selector: (T) -> C?) : SortOption<T, C>(selector) {
        override fun sort(list: List<T>): List<T> = list.sortedByDescending(selector)
    }
}
