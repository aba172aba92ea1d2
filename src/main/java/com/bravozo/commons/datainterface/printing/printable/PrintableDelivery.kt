/*
 * Declares the read-only data a delivery document exposes for printing: header fields, items with
 * quantities, and an optional contact, signature image and delivery time.
 */
package com.bravozo.commons.datainterface.printing.printable

import android.graphics.Bitmap
import com.bravozo.commons.datainterface.mashable.DocumentType
import java.math.BigDecimal
import org.joda.time.DateTime

interface PrintableDelivery {
    val organizationName: String
    val docNumber: Long
    val total: BigDecimal
    val currency: String
    val type: DocumentType
    val contactPersonName: String?
    val signature: Bitmap?
    val items: List<Line>
    /**
     * Nullable, so an implementation may leave the delivery time unset.
     */
    val deliveryTime: DateTime?

    interface Line {
        val itemName: String?
        val quantity: BigDecimal
    }
}
