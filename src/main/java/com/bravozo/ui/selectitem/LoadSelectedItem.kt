package com.bravozo.ui.selectitem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class LoadSelectedItem<I, T>(private val view: SelectItemView<I, T>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without a selected id or an adapter there is no item to load.
        val item: Deferred<I?> = scope.async { view.selectedItemId?.let { view.adapter?.loadItem(it) } }

        view.selectedItem = item.await()
    }

}
