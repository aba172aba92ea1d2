/*
 * Shows a chosen item as a first line and an optional caption, lets the user pick a new one, and
 * shows an error message with a red tint. A click runs the adapter's selection, by dialog or by
 * activity, inside a coroutine. The returned ID goes into selectedItemId, whose observer copies it
 * to the adapter and calls update. update cancels the previous job and launches LoadSelectedItem,
 * while assigning selectedItem redraws the labels and notifies listeners. The view stays disabled
 * until init supplies an adapter.
 */
package com.bravozo.ui.selectitem

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bravozo.OkResultListener
import com.bravozo.extensions.activity
import com.bravozo.extensions.hide
import com.bravozo.extensions.inflate
import com.bravozo.extensions.setTextAndHideIfEmpty
import com.bravozo.extensions.show
import com.bravozo.startActivityForResult
import com.bravozo.ui.udf.R
import com.lokalise.sdk.LokaliseResources
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Item is the displayed type and ID is its key; the adapter supplies the text lines and the
 * selection mode.
 */
@Suppress("LeakingThis")
abstract class SelectItemView<Item, ID> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Lazy, so context is read only on first use; a context that is itself a CoroutineScope is
     * reused, otherwise a new Main-dispatcher scope is made.
     */
    internal val coroutineScope: CoroutineScope by lazy {
        context as? CoroutineScope ?: CoroutineScope(Dispatchers.Main)
    }
    private lateinit var errorBackground: Drawable
    internal var adapter: SelectItemAdapter<Item, ID>? = null
    /**
     * Holds the latest job started by update, so a later call can cancel it.
     */
    var job: Job? = null
    var onSelectedItemChangedListener: ((Item?) -> Unit)? = null

    /**
     * Every assignment, even of the same item, redraws the labels and fires the listener; the
     * internal setter makes it read-only outside the module.
     */
    var selectedItem: Item? by Delegates.observable(null) { _, _, newValue ->
        updateView(newValue)
        onSelectedItemChangedListener?.invoke(newValue)
    }
        internal set

    var onSelectedItemIdChangedListener: ((ID?) -> Unit)? = null

    /**
     * Only a real change is acted on, so assigning the same ID again does nothing. Going from 5 to
     * 7 sets adapter.selectedId to 7, calls update and fires the listener with 7.
     */
    var selectedItemId: ID? by Delegates.observable(null as ID?) { _, old, new ->
        if (new != old) {
            adapter?.selectedId = new
            update()
            onSelectedItemIdChangedListener?.invoke(new)
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        inflate(R.layout.view_select)
        // Stays disabled until init(adapter) gives the view something to select from.
        isEnabled = false
        val itemLabel = findViewById<TextView>(R.id.itemLabel)
        // the error tint is applied to the label's container
        errorBackground = (itemLabel.parent as View).background
        attrs
            ?.let { LokaliseResources(context).obtainAttributes(it, R.styleable.SelectItemView) }
            ?.let { typedArray ->
                val labelRes = typedArray.getResourceId(R.styleable.SelectItemView_siv_label, -1)
                // getResourceId returns the -1 default when the attribute is absent, so only a set
                // attribute changes the label.
                if (labelRes > 0) {
                    val label = findViewById<TextView>(R.id.label)
                    label.text = LokaliseResources(context).getString(labelRes)
                }
                val errorRes = typedArray.getResourceId(R.styleable.SelectItemView_siv_error, -1)
                if (errorRes > 0) {
                    setError(LokaliseResources(context).getString(errorRes))
                }
                typedArray.recycle()
            }
        updateView(null)
        setOnClickListener {
            coroutineScope.launch {
                // The ID from the dialog or activity becomes the new selection; with no adapter
                // this assigns null.
                selectedItemId = adapter?.startSelection()
            }
        }
    }

    /**
     * With no item or no adapter the label falls back to the select string and the caption
     * receives null.
     */
    internal fun updateView(item: Item?) {
        findViewById<TextView>(R.id.itemLabel)?.text = item
            ?.let { adapter?.getFirstLine(it) ?: context.getString(R.string.select) }
            ?: context.getString(R.string.select)
        findViewById<TextView>(R.id.itemCaption)?.setTextAndHideIfEmpty(item?.let { adapter?.getSecondLine(it) })
    }

    fun init(adapter: SelectItemAdapter<Item, ID>) {
        this.adapter = adapter
        // If this ID differs from the current one, the observer already calls update; the call
        // below then cancels that job, so a load starts even when the ID is unchanged.
        selectedItemId = adapter.selectedId
        isEnabled = true
        update()
    }

    fun setError(error: String?) {
        // Null and empty strings both hide the message and clear the tint.
        if (error.isNullOrEmpty()) {
            val label = findViewById<TextView>(R.id.errorLabel)
            label.hide()
            DrawableCompat.clearColorFilter(errorBackground)
        } else {
            val label = findViewById<TextView>(R.id.errorLabel)
            label.text = error
            findViewById<TextView>(R.id.errorLabel).show()
            errorBackground.setColorFilter(ContextCompat.getColor(context, R.color.materialRed), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setError(errorRes: Int) {
        // 0 stands for no resource and clears the error like an empty string.
        if (errorRes != 0) {
            setError(context.getString(errorRes))
        } else {
            setError(null)
        }
    }

    internal suspend fun SelectItemAdapter<Item, ID>.startSelection() = when (selectionType) {
        SelectItemAdapter.SelectionType.DIALOG -> showSelectItemDialog()
        SelectItemAdapter.SelectionType.ACTIVITY -> startSelectItemActivity()
    }

    internal suspend fun SelectItemAdapter<Item, ID>.showSelectItemDialog(): ID? {
        // The continuation goes to ShowSelectItemDialog, launched on the main thread, so this call
        // returns whatever value that block resumes with.
        return suspendCoroutine { continuation ->
            GlobalScope.launch(
                Dispatchers.Main,
                block = ShowSelectItemDialog(continuation, this@SelectItemView, this@showSelectItemDialog)
            )
        }
    }

    internal suspend fun SelectItemAdapter<Item, ID>.startSelectItemActivity(): ID? {
        // The adapter travels in the intent extras and comes back in the result; its selectedId is
        // cast to ID and resumes the call.
        return suspendCoroutine { continuation ->
            val data = SelectItemActivity.createExtras(this@startSelectItemActivity)
            (activity as? AppCompatActivity)?.let { activity ->
                activity.startActivityForResult(
                    Intent(activity, SelectItemActivity::class.java).replaceExtras(data).setFlags(0),
                    OkResultListener {
                        (SelectItemActivity.extractResult(it.data))?.let { itemAdapter ->
                            @Suppress("UNCHECKED_CAST")
                            itemAdapter.selectedId?.let { continuation.resume(it as ID) }
                        }
                    })
            }
        }
    }

    protected fun update() {
        if (isInEditMode) return

        // Cancelling first stops an older load from finishing after a newer one.
        job?.cancel()
        job = coroutineScope.launch(block = LoadSelectedItem(this))
    }
}
