/*
 * Keeps a RecyclerView in step with a source list in three stages: data holds every item,
 * dataFiltered keeps those passing all filters, and dataSynced holds the sorted list on screen.
 * Changing data or the filters launches a main-thread coroutine that recomputes dataFiltered. Its
 * observer hands that list to dataSynced, whose setter sorts it, diffs it against the shown list
 * and dispatches the changes.
 */
package com.bravozo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.extensions.inflate
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class Adapter<T : Adapter.Item<*>>(
    private val coroutineScope: CoroutineScope,
    private val viewHolderFactory: (viewType: Int, view: View, adapter: Adapter<T>) -> Adapter.ViewHolder<in T>
) : RecyclerView.Adapter<Adapter.ViewHolder<in T>>() {

    interface Item<ID> {
        val id: ID
        val layoutResId: Int
    }

    interface Header<ID> : Item<ID>

    /**
     * Resubmitting the current filtered list makes a new comparator reorder the shown items.
     */
    var comparator: Comparator<T>? by Delegates.observable<Comparator<T>?>(null) { _, _, _ ->
        dataSynced = dataFiltered
    }

    var data: List<T> by Delegates.observable(initialValue = emptyList()) { _, _, _ ->
        updateFilteredData()
    }

    var dataFiltered: List<T> by Delegates.observable(initialValue = emptyList()) { _, _, new ->
        dataSynced = new
    }

    var dataSynced: List<T> = emptyList()
        set(value) {
            startJob {
                // without a comparator all items compare equal, so the incoming order is kept
                val dataSorted = value.sortedWith(comparator ?: compareBy<T> { 0 })
                // Here field is still the previously shown list, so the diff goes from the old
                // order to the new one.
                val diff = async { DiffUtil.calculateDiff(DiffCallback(field, dataSorted)) }.await()
                // Stored before dispatching, so getItemCount and getItem already answer from the
                // new list when the RecyclerView reacts.
                field = dataSorted
                diff.dispatchUpdatesTo(this@Adapter)
            }
        }

    private val filters = mutableListOf<(T) -> Boolean>()
    private var currentJob: Job? = null

    // item
    fun getItem(position: Int): T = dataSynced[position]
    fun appendItem(item: T) {
        // Reassigning builds a new list, which triggers the observer and refilters; duplicates are
        // kept.
        data += item
    }

    fun removeItem(item: T) {
        data -= item
    }

    // filter
    fun addFilter(filter: (T) -> Boolean) {
        filters.add(filter)
        updateFilteredData()
    }

    fun removeFilter(filter: (T) -> Boolean) {
        // Removal matches by lambda equality, so the same function instance given to addFilter
        // must be passed.
        filters.remove(filter)
        updateFilteredData()
    }

    // data
    fun clearData() {
        data = emptyList()
    }

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).layoutResId

    override fun getItemCount(): Int = dataSynced.size

    private fun startJob(block: suspend CoroutineScope.() -> Unit) {
        // Cancelling first lets a quick second change supersede a pending one.
        currentJob?.cancel()
        currentJob = coroutineScope.launch(context = Dispatchers.Main, block = block)
    }

    internal fun updateFilteredData() {
        startJob {
            // An item stays only if every filter returns true; with no filters, every item passes.
            this@Adapter.dataFiltered = data.filter { item -> filters.all { it(item) } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<in T> {
        return viewHolderFactory(viewType, parent.inflate(viewType, false), this)
    }

    override fun onBindViewHolder(holder: ViewHolder<in T>, position: Int) {
        holder.onBind(getItem(position))
    }

    abstract class ViewHolder<T : Item<*>>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context get() = itemView.context

        abstract fun onBind(item: T)
    }

    class DiffCallback(
        private val oldData: List<Item<*>>,
        private val newData: List<Item<*>>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldData.size

        override fun getNewListSize() = newData.size

        /**
         * Items match by id but compare contents with equals, so an edited item with the same id
         * counts as changed rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldData[oldItemPosition].id == newData[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldData[oldItemPosition] == newData[newItemPosition]
    }
}
