/*
 * Bundles the organisation, supplier card code, document type and pending flag that identify a
 * supplier tab, so they can travel through an Android Parcel.
 */
package com.bravozo.purchasesso.activities.main.supplier

import android.os.Parcel
import android.os.Parcelable
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

data class SupplierTabParams(
    val organisationId: String,
    val supplierCardCode: String,
    val documentType: DocumentType,
    val isPending: Boolean
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the order CREATOR reads the constructor arguments back, or values
     * land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.writeValues(organisationId, supplierCardCode, documentType, isPending)

    companion object {
        // JvmField exposes CREATOR as a static field, where Android's Parcelable mechanism expects
        // to find it.
        @JvmField
        val CREATOR = parcelableCreator { SupplierTabParams(it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
    }
}
