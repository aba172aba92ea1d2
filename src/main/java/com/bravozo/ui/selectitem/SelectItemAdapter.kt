/*
 * Parcelable contract that loads items, labels each in one or two lines, and tracks the selected
 * ID.
 */
package com.bravozo.ui.selectitem

import android.os.Parcelable

interface SelectItemAdapter<Item, ID> : Parcelable {

    /**
     * Its ID type is the one held by selectedId and taken by loadItem.
     */
    fun getId(item: Item): ID
    val selectionType: SelectionType
    val titleResId: Int
    fun getFirstLine(item: Item): String
    fun getSecondLine(item: Item): String?
    var selectedId: ID?
    suspend fun loadItems(): List<Item>?
    suspend fun loadItem(id: ID): Item?
    enum class SelectionType {
        ACTIVITY,
        DIALOG
    }
}
