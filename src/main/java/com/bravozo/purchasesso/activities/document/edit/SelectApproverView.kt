/*
 * Supplies the approver picker: a SelectItemView keyed by String ids. Its nested Adapter loads the
 * approvers of one organisation from the app database and labels each with its name and approval
 * limit. The Adapter is written to and rebuilt from a Parcel that holds only the organisation id
 * and the current selection.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.util.AttributeSet
import com.bravozo.purchasesso.App
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Approver
import com.bravozo.purchasesso.utils.formatPrice
import com.bravozo.ui.selectitem.SelectItemAdapter
import com.bravozo.ui.selectitem.SelectItemView
import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectApproverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SelectItemView<Approver, String>(context, attrs) {
    class Adapter(private val organisationId: String, override var selectedId: String?) : SelectItemAdapter<Approver, String> {
        override val selectionType: SelectItemAdapter.SelectionType
            get() = SelectItemAdapter.SelectionType.ACTIVITY
        override val titleResId: Int
            get() = R.string.document_edit_select_approver

        override fun getId(item: Approver): String = item.approverId
        override suspend fun loadItems(): List<Approver> {
            // An organisation that the database does not return gives an empty list rather than
            // null, so the picker simply shows no rows.
            return App.instance.database.getOrganisation(organisationId)?.approvers ?: listOf()
        }

        override suspend fun loadItem(id: String): Approver? {
            // Reloads the whole approver list and searches it in order; returns null when no
            // approver has this id.
            return loadItems().find { it.approverId == id }
        }

        override fun getFirstLine(item: Approver): String {
            return item.name
        }

        override fun getSecondLine(item: Approver): String? {
            // The limit is formatted with the currency of the approver's organisation, prefixed by
            // the localized limit label.
            return "${App.instance.getString(R.string.document_edit_select_approver_limit)}: ${item.approvalLimit.formatPrice(item.organisation.currency ?: "")}"
        }

        override fun describeContents() = 0

        /**
         * Values are written in the same order the CREATOR reads them back; changing one side
         * without the other scrambles the restored adapter.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, selectedId)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext()) }
        }
    }
}
