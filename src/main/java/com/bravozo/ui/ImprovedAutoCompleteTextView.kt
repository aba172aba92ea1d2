/*
 * Base for text fields that suggest items loaded by subclasses, filled in when update() runs on a
 * coroutine. Loaded items go into data, are turned into a label-to-caption map, and that map backs
 * the adapter's suggestion rows. A suggestion click or typed text that exactly matches a label,
 * ignoring case, resolves back to an item and goes to onItemSelectedListener. selectedId and
 * selectedItem read and write the selection through the shown text.
 */
package com.bravozo.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.bravozo.extensions.activity
import com.bravozo.extensions.takeIfNotEmpty
import com.bravozo.extensions.toggleVisibility
import com.bravozo.extensions.value
import com.bravozo.ui.udf.R
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base view that provides auto completions to all inheriting views.
 *
 * @param[T] - type of auto completions.
 * @see getLabel
 * @see getCaption
 * @see loadData
 */
abstract class ImprovedAutoCompleteTextView<T> : AppCompatAutoCompleteTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    protected val data = arrayListOf<T>()

    /**
     * Recomputed on every read; items sharing a label collapse to one entry, keeping the last
     * item's caption.
     */
    private val dataMapped: Map<String, String?>
        get() = data.mapIndexed { i, item -> getLabel(i, item) to getCaption(i, item) }.toMap()

    abstract fun getCaption(position: Int, item: T): String?

    abstract fun getId(position: Int, item: T): Long

    abstract fun getLabel(position: Int, item: T): String

    abstract suspend fun loadData(): List<T>

    /**
     * Listener for listen data updating.
     *
     * @see update
     */
    var onDataLoadedListener: (list: List<T>) -> Unit by Delegates.observable({}) { _, _, it ->
        data.takeIfNotEmpty()?.let { list -> it(list) }
    }

    // AutoCompleteTextView has its own getOnItemSelectedListener()
    @get:JvmName("getOnItemSelectedListenerFunction")
    var onItemSelectedListener: (item: T) -> Unit by Delegates.observable({}) { _, _, it ->
        selectedItem?.let { item -> it(item) }
    }

    init {
        // The adapter holds label strings, so the clicked label is mapped back to its item; with
        // duplicate labels the later item wins.
        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            data
                .mapIndexed { i, item -> getLabel(i, item) to item }
                .toMap()[adapter.getItem(position)]
                ?.let { onItemSelectedListener(it) }
        }
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so typing a label in full fires the listener even without
                // a click.
                selectedItem?.let { onItemSelectedListener(it) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    var selectedId: Long?
        get() = selectedItem?.let { getId(data.indexOf(it), it) }
        set(value) {
            // A null id leaves the text untouched; an id with no matching item clears the text.
            value?.let { id ->
                setText(
                    data.mapIndexed { i, item -> getId(i, item) }
                        .indexOf(id)
                        .takeIf { it >= 0 }
                        ?.let { getLabel(it, data[it]) }
                        ?: ""
                )
            }
        }

    // Matches the current text against item labels, ignoring case.
    var selectedItem: T?
        get() = data
            .mapIndexed { i, item -> getLabel(i, item) }
            .indexOfFirst { it.equals(value, true) }
            .takeIf { it >= 0 }?.let { data[it] }
        set(value) {
            // A null item or one absent from data clears the text.
            setText(
                value?.let { data.indexOf(it) }?.takeIf { it >= 0 }
                    ?.let { getLabel(it, data[it]) }
                    ?: ""
            )
        }

    fun update() {
        (activity as? CoroutineScope ?: CoroutineScope(Dispatchers.Main)).launch {
            // data is cleared before loading, so selections read while loadData is suspended find
            // no items.
            data.clear()
            data.addAll(loadData())
            // The adapter is rebuilt after data is filled, and listeners run only once it is in
            // place.
            setAdapter(Adapter(context, dataMapped))
            onDataLoadedListener(data)
        }
    }

    private inner class Adapter(
        context: Context,
        private val data: Map<String, String?>
    ) : ArrayAdapter<String>(
        context,
        R.layout.item_autocomplete_with_caption,
        R.id.label,
        data.keys.toList()
    ) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).apply {
                val caption = findViewById<TextView>(R.id.caption)
                // Each row's caption is looked up by its label, and the caption view's visibility
                // follows whether that caption is non-empty.
                caption.text = data[getItem(position)]
                caption.toggleVisibility(!caption.text.isNullOrEmpty())
            }
        }
    }
}
