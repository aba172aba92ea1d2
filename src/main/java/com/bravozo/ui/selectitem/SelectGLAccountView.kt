/*
 * Offers a selection view for one organisation's GL accounts, with an adapter that loads them from
 * BravozoStore, uses each account's code as its identity and shows name over code. The adapter is
 * parcelable, so the organisation and current selection can travel through a Parcel.
 */
package com.bravozo.ui.selectitem

import android.content.Context
import android.util.AttributeSet
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.GLAccount
import com.bravozo.ui.udf.R
import kotlin.jvm.JvmOverloads
import android.os.Parcel
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

class SelectGLAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SelectItemView<GLAccount, String>(context, attrs) {
    class Adapter(
        private val organisationId: String,
        override var selectedId: String?
    ) : SelectItemAdapter<GLAccount, String> {
        override val titleResId get() = R.string.select_gl_account
        override val selectionType get() = SelectItemAdapter.SelectionType.ACTIVITY
        /**
         * The code is the id, so loadItem receives a code and looks the account up by it.
         */
        override fun getId(item: GLAccount) = item.code
        /**
         * A null name falls back to the code, so both lines then show the code.
         */
        override fun getFirstLine(item: GLAccount) = item.name ?: item.code
        override fun getSecondLine(item: GLAccount) = item.code
        override suspend fun loadItems() = BravozoStore.getGLAccounts(organisationId)
        override suspend fun loadItem(id: String) =
            BravozoStore.findGLAccount(organisationId, id)

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(organisationId, selectedId)

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { Adapter(it.readNext(), it.readNext()) }
        }
    }
}
