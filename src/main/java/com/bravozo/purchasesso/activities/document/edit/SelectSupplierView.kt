/*
 * A supplier picker view built on SelectItemView, whose nested Adapter lists the suppliers of one
 * organisation from the app database and identifies each one by its card code. The adapter is
 * Parcelable: it writes the organisation id and then the selected id, and CREATOR reads them back
 * in that same order to rebuild it.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

import com.bravozo.purchasesso.App
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.Supplier
import com.bravozo.ui.selectitem.SelectItemAdapter
import com.bravozo.ui.selectitem.SelectItemView

import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectSupplierView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : SelectItemView<Supplier, String>(context, attrs) {

  class Adapter(
    private val organisationId: String,
    override var selectedId: String?
  ) : SelectItemAdapter<Supplier, String>, Parcelable {

    override val selectionType get() = SelectItemAdapter.SelectionType.ACTIVITY
    override val titleResId get() = R.string.document_edit_select_supplier

    override suspend fun loadItems(): List<Supplier> {
      // Gives an empty list when the organisation is not found or has no suppliers.
      return App.instance.database.getOrganisation(organisationId)?.suppliers ?: emptyList()
    }

    override suspend fun loadItem(id: String): Supplier? {
      // Reloads the whole list on every lookup. Gives null when no card code matches, and the
      // first match if card codes repeat.
      return loadItems().firstOrNull { it.cardCode == id }
    }

    override fun getId(item: Supplier): String = item.cardCode
    /**
     * A blank name, such as "  ", falls back to the card code.
     */
    override fun getFirstLine(item: Supplier) = item.name.ifBlank { item.cardCode }
    override fun getSecondLine(item: Supplier) = item.cardCode

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, selectedId)

    companion object {
      @JvmField
      val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext()) }
    }
  }
}
