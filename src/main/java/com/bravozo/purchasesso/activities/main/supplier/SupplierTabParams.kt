package com.bravozo.purchasesso.activities.main.supplier

import android.os.Parcelable
import com.bravozo.commons.datainterface.mashable.DocumentType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SupplierTabParams(
    val organisationId: String,
    val supplierCardCode: String,
    val documentType: DocumentType,
    val isPending: Boolean
) : Parcelable
