package com.bravozo.purchasesso.activities.additems

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

@Parcelize
data class SelectedDocumentLine(
        val middlewareId: String,
        val name: String,
        val quantity: BigDecimal) : Parcelable
