/*
 * Carries one selected item line between Android components as a Parcelable, made of its
 * middlewareId, name and quantity.
 */
package com.bravozo.purchasesso.activities.additems

import android.os.Parcel
import android.os.Parcelable
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues
import java.math.BigDecimal

data class SelectedDocumentLine(
        val middlewareId: String,
        val name: String,
        val quantity: BigDecimal) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(middlewareId, name, quantity)

    companion object {
        // Reads the values in the same order writeToParcel writes them: middlewareId, name,
        // quantity. Changing either order without the other breaks unparcelling.
        @JvmField
        val CREATOR = parcelableCreator { SelectedDocumentLine(it.readNext(), it.readNext(), it.readNext()) }
    }
}
