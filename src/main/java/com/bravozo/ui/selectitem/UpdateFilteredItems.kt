/*
 * Sets activity.filteredItems to the items whose match accepts activity.query, running the filter
 * in an async child of the caller's scope.
 */
package com.bravozo.ui.selectitem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class UpdateFilteredItems(
        private val activity: SelectItemActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deferred = scope.async {
            activity.items
                    .filter { it.match(activity.query) }
        }
        // Execution pauses here until the filter finishes.
        activity.filteredItems = deferred.await()
    }
}
