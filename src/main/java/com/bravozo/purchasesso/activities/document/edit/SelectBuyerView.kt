/*
 * Supplies the buyer picker: a SelectItemView keyed by Long ids. Its Adapter lists the
 * organisation's salesPeople as Buyer rows and shows each by name alone. It survives parcelling
 * through its organisation id and selected id.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.util.AttributeSet
import com.bravozo.purchasesso.App
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Buyer
import com.bravozo.ui.selectitem.SelectItemAdapter
import com.bravozo.ui.selectitem.SelectItemView
import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectBuyerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SelectItemView<Buyer, Long>(context, attrs) {
    class Adapter(private val organisationId: String, override var selectedId: Long?) : SelectItemAdapter<Buyer, Long> {
        override val selectionType: SelectItemAdapter.SelectionType
            get() = SelectItemAdapter.SelectionType.ACTIVITY
        override val titleResId: Int
            get() = R.string.document_edit_select_buyer

        /**
         * Buyers are identified by mwId, and loadItem matches against the same field, so the two
         * must stay on one key.
         */
        override fun getId(item: Buyer): Long = item.mwId
        override suspend fun loadItems(): List<Buyer> {
            // A missing organisation yields an empty list instead of failing.
            return App.instance.database.getOrganisation(organisationId)?.salesPeople ?: listOf()
        }

        override suspend fun loadItem(id: Long): Buyer? {
            // Reloads the full list on each call; returns null if the id is no longer present.
            return loadItems().find { it.mwId == id }
        }

        override fun getFirstLine(item: Buyer): String {
            return item.name
        }

        override fun getSecondLine(item: Buyer): String? {
            return null
        }

        override fun describeContents() = 0

        /**
         * The CREATOR reads organisationId and then selectedId, so this write order must be kept.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, selectedId)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext()) }
        }
    }
}
