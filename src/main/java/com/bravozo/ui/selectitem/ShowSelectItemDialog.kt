package com.bravozo.ui.selectitem

import android.widget.TextView

import com.bravozo.extensions.showSelectDialog
import com.bravozo.ui.udf.R

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the adapter's items, shows them in a selection dialog titled with the view's label
 * and resumes [continuation] with the dialog's result.
 */
internal class ShowSelectItemDialog<out I, out T>(
        private val continuation: Continuation<T?>,
        private val view: SelectItemView<I, T>,
        private val adapter: SelectItemAdapter<I, T>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = adapter.loadItems().orEmpty().associateBy(keySelector = adapter::getId, valueTransform = adapter::getFirstLine)
        val selected =
                view
                        .context
                        .showSelectDialog(
                                title = view.findViewById<TextView>(R.id.label).text.toString(),
                                items = items
                        )
        continuation.resume(selected)
    }

}
