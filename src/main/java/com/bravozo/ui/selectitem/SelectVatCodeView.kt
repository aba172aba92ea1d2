/*
 * Provides a selection view for VAT codes. Its nested adapter labels each code, loads one
 * organisation's codes of a single type from the store, and can be written to a Parcel and rebuilt
 * from one so its settings survive.
 */
package com.bravozo.ui.selectitem

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

import com.bravozo.model.BravozoStore
import com.bravozo.model.database.VatCode
import com.bravozo.ui.udf.R

import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectVatCodeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : SelectItemView<VatCode, String>(context, attrs) {

    class Adapter(val organisationId: String, val type: VatCode.Type, override var selectedId: String?)
        : SelectItemAdapter<VatCode, String>, Parcelable {

        /**
         * The code doubles as the item id, so selectedId and loadItem's id argument are both VAT
         * codes.
         */
        override fun getId(item: VatCode): String = item.code

        override fun getFirstLine(item: VatCode): String =  item.name

        override fun getSecondLine(item: VatCode): String? = item.code

        override val selectionType: SelectItemAdapter.SelectionType
            get() = SelectItemAdapter.SelectionType.ACTIVITY

        override suspend fun loadItem(id: String): VatCode? =
                BravozoStore.findVatCode(organisationId, id)

        override suspend fun loadItems(): List<VatCode> =
                BravozoStore.getVatCodes(organisationId).filter { it.type == type }

        override val titleResId: Int
            get() = R.string.select_vat_code

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, type, selectedId)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext(), it.readNext()) }
        }

    }

}
