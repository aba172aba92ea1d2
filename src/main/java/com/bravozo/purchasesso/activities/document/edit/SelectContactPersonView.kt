/*
 * Supplies the contact-person picker: a SelectItemView keyed by Long ids. Its Adapter fetches the
 * contact people stored for one organisation and one supplier card code, and shows each by name.
 * The Adapter is parcelled with all three of its constructor values.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.util.AttributeSet
import com.bravozo.purchasesso.App
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.ContactPerson
import com.bravozo.ui.selectitem.SelectItemAdapter
import com.bravozo.ui.selectitem.SelectItemView
import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectContactPersonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SelectItemView<ContactPerson, Long>(context, attrs) {
    class Adapter(private val organisationId: String, val supplierCardCode: String?, override var selectedId: Long?) : SelectItemAdapter<ContactPerson, Long> {
        override val selectionType: SelectItemAdapter.SelectionType
            get() = SelectItemAdapter.SelectionType.ACTIVITY
        override val titleResId: Int
            get() = R.string.document_edit_select_contact_person

        override fun getId(item: ContactPerson): Long = item.mwId
        override suspend fun loadItems(): List<ContactPerson> {
            // A null supplierCardCode is allowed; loadItems then returns an empty list without
            // querying the database.
            if (supplierCardCode == null) {
                return listOf()
            }
            return App.instance.database.getContactPeople(organisationId, supplierCardCode)
        }

        override suspend fun loadItem(id: Long): ContactPerson? {
            // Reuses loadItems, so when there is no supplier card code every id resolves to null.
            return loadItems().find { it.mwId == id }
        }

        override fun getFirstLine(item: ContactPerson): String {
            return item.name
        }

        override fun getSecondLine(item: ContactPerson): String? {
            return null
        }

        override fun describeContents() = 0

        /**
         * Writes three values in the order the CREATOR reads them: organisation id, supplier card
         * code, selected id.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, supplierCardCode, selectedId)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext(), it.readNext()) }
        }
    }
}
