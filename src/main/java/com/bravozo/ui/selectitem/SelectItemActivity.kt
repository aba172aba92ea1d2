package com.bravozo.ui.selectitem

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.Adapter
import com.bravozo.BaseActivity
import com.bravozo.NullableParcelableBundleDelegate
import com.bravozo.ToolbarArrowBehavior
import com.bravozo.extensions.setTextAndHideIfEmpty
import com.bravozo.ui.udf.R
import kotlinx.coroutines.launch

/**
 * Lists the items of the [SelectItemAdapter] passed in [createExtras], filtered by the search box;
 * the picked item's id comes back in the adapter's `selectedId` (see [extractResult]).
 */
class SelectItemActivity : BaseActivity(true, ToolbarArrowBehavior.Back) {

    data class Item(
        override val id: Any?,
        val label: String,
        val caption: String?
    ) : Adapter.Item<Any?> {

        override val layoutResId: Int
            get() = R.layout.item_autocomplete_with_caption

        fun match(query: String) = label.contains(query, true) || caption?.contains(query, true) == true
    }

    private class ViewHolder(itemView: View, private val onClickListener: (Item) -> Unit) : Adapter.ViewHolder<Item>(itemView) {
        override fun onBind(item: Item) {
            itemView.findViewById<TextView>(R.id.label).text = item.label
            itemView.findViewById<TextView>(R.id.caption).setTextAndHideIfEmpty(item.caption)
            itemView.setOnClickListener { onClickListener(item) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val selectAdapter by lazy { intent.extras?.adapter as SelectItemAdapter<Any?, Any?> }
    private val listAdapter = Adapter<Item>(this) { _, view, _ -> ViewHolder(view, ::onItemClicked) }

    var query = ""
    var items: List<Item> = emptyList()
    var filteredItems: List<Item> = emptyList()
        set(value) {
            field = value
            listAdapter.data = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_item)
        setTitle(selectAdapter.titleResId)
        findViewById<RecyclerView>(R.id.list).adapter = listAdapter

        launch {
            items = selectAdapter.loadItems().orEmpty().map {
                Item(selectAdapter.getId(it), selectAdapter.getFirstLine(it), selectAdapter.getSecondLine(it))
            }
            updateFilteredItems()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        SelectItemMenuBuilder(this, menu, null).build()
        return true
    }

    fun updateFilteredItems() {
        launch(block = UpdateFilteredItems(this))
    }

    private fun onItemClicked(item: Item) {
        selectAdapter.selectedId = item.id
        setResult(RESULT_OK, Intent().putExtras(createExtras(selectAdapter)))
        finish()
    }

    companion object {
        private var Bundle.adapter by NullableParcelableBundleDelegate<SelectItemAdapter<*, *>>()

        fun createExtras(adapter: SelectItemAdapter<*, *>): Bundle = Bundle().apply { this.adapter = adapter }

        fun extractResult(data: Intent?): SelectItemAdapter<*, *>? = data?.extras?.adapter
    }
}
