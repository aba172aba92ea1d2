package com.bravozo.ui.selectitem

/** Search box listener: keeps the query and filters the items again. */
internal class SelectItemActivityOnCreateOptionsMenuBuildInlinedAlsoLambda1x1(
    private val closure: SelectItemActivityOnCreateOptionsMenuClosure
) : (String) -> Unit {

    override fun invoke(query: String) {
        closure.activity.query = query
        closure.activity.updateFilteredItems()
    }
}
