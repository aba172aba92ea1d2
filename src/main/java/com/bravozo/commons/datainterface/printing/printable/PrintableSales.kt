/*
 * Declares the read-only data a sales document exposes for printing: number, due date, parties,
 * total amount, type and its named lines with quantities.
 */
package com.bravozo.commons.datainterface.printing.printable

import com.bravozo.commons.datainterface.mashable.DocumentType
import java.math.BigDecimal
import org.joda.time.LocalDate

interface PrintableSales {
    val docNumber: Long
    val dueDate: LocalDate
    val organizationName: String
    val customerName: String?
    val customerCardCode: String
    val relevantTotalAmount: BigDecimal
    val currency: String
    val type: DocumentType
    val contactPersonName: String?
    val lines: List<Line>

    interface Line {
        val name: String
        val quantity: BigDecimal
    }
}
