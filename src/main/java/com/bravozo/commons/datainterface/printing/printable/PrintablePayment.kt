/*
 * Declares the read-only data a payment receipt exposes for printing: parties, date, paid and
 * outstanding totals, and one Document entry for each document the payment covers.
 */
package com.bravozo.commons.datainterface.printing.printable

import java.math.BigDecimal
import org.joda.time.LocalDate

interface PrintablePayment {
    val documents: List<Document>
    val paymentDate: LocalDate
    val organizationName: String
    val customerName: String

    val totalPaid: BigDecimal
    val totalLeftToPay: BigDecimal
    val currency: String

    /**
     * Each Document has its own currency field, separate from the receipt-level one.
     */
    interface Document {
        val type: String
        val amountLeftToPay: BigDecimal
        val paidAmount: BigDecimal
        val total: BigDecimal
        val currency: String
        val date: LocalDate
        val number: Long
    }
}
