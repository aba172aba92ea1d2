/*
 * Stores a line's batch number and quantity as an ObjectBox entity that can also cross Android
 * component boundaries as a Parcel. Gson serializes only the @Expose fields, batchNumber and
 * quantity. The middleware key is built from lineId and batchNumber.
 */
package com.bravozo.model.database

import android.os.Parcel
import android.os.Parcelable
import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import com.google.gson.annotations.Expose
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.math.BigDecimal
import com.bravozo.parcelableCreator
import com.bravozo.readNext
import com.bravozo.writeValues

/**
 * This is stored in the following format:
 * "$lineId/$batchNumber"
 */
@Entity
data class BatchNumberLineInfo(
        @Id
        override var id: Long = 0L,

        val lineId: Long = 0L,

        @Expose
        val batchNumber: String,

        @Expose
        @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
        val quantity: BigDecimal,

        val isSynced: Boolean): BoxModel, MiddlewareModel<String>, Parcelable {
        /**
         * For example, lineId 12 and batchNumber "A1" give "12/A1".
         */
        override val middlewareId: String
                get() = "$lineId/$batchNumber"

        override fun describeContents() = 0

        /**
         * The fields are written in constructor order, and CREATOR passes each readNext() result
         * back into the matching constructor position. Reordering either side breaks the round
         * trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValues(id, lineId, batchNumber, quantity, isSynced)

        companion object {
                // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
                // mechanism looks for it.
                @JvmField
                val CREATOR = parcelableCreator { BatchNumberLineInfo(it.readNext(), it.readNext(), it.readNext(), it.readNext(), it.readNext()) }
        }
}
