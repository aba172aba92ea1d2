package com.bravozo.ui.selectitem

/** Search box listener: keeps the query and filters the items again. */
internal class FilterOnQueryChange(
    private val menuBuilder: SelectItemMenuBuilder
) : (String) -> Unit {

    override fun invoke(query: String) {
        menuBuilder.activity.query = query
        menuBuilder.activity.updateFilteredItems()
    }
}
