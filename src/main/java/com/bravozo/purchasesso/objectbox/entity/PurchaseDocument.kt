/*
 * Defines the locally stored purchase document, which is serialised with Gson for the middleware,
 * and the logic that keeps it in step with the remote copy. Computed properties choose between
 * draft and final identifiers and between local and foreign-currency amounts, using isPending and
 * currencySource. reduceLines compares the stored lines, read through DbHandler, with a new set of
 * lines and trims or deletes the stored ones. submit creates or updates the document through
 * Middleware, then copies server-side values back. It returns a new instance rather than changing
 * this one.
 */
package com.bravozo.purchasesso.objectbox.entity

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException
import com.bravozo.model.BoxConverters
import com.bravozo.model.BoxModel
import com.bravozo.model.MiddlewareModel
import com.bravozo.purchasesso.db.DbHandler
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.middleware.Middleware
import com.bravozo.purchasesso.objectbox.converter.DocumentTypeConverter
import com.bravozo.purchasesso.objectbox.converter.JsonArrayConverter
import com.google.gson.JsonArray
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import java.math.BigDecimal
import org.joda.time.LocalDate

@Entity
data class PurchaseDocument(
    @Id override var id: Long = 0L,
    @Convert(converter = DocumentTypeConverter::class, dbType = String::class)
    val type: DocumentType = DocumentType.PURCHASE_REQUEST,
    @Expose @SerializedName("id") val remoteId: Long? = null,
    @Expose val documentNumber: Long? = null,
    @Expose val draftId: Long? = null,
    @Expose val isServiceDoc: Boolean = false,
    @Expose val isPending: Boolean = false,
    @Expose val isApproved: Boolean = false,
    @Expose val isRejected: Boolean = false,
    @Expose val approverId: String? = null,
    @Expose val approverName: String? = null,
    @Expose val supplierCode: String? = null,
    @Expose val supplierName: String? = null,
    @Convert(converter = StatusConverter::class, dbType = String::class)
    @Expose val documentStatus: Status = Status.OPEN,
    @Convert(converter = CurrencySourceConverter::class, dbType = String::class)
    @Expose val currencySource: CurrencySource = CurrencySource.LOCAL,
    @Expose @Convert(converter = BoxConverters.LocalDateConverter::class, dbType = String::class)
    val date: LocalDate = LocalDate.now(),
    @Expose
    @Convert(converter = BoxConverters.LocalDateConverter::class, dbType = String::class)
    val dueDate: LocalDate = LocalDate.now().plusMonths(1),
    @Expose val title: String? = null,
    @Expose val customerReferenceNumber: String? = null,
    @Expose val currency: String = "---",
    @Expose var isGrossPriceList: Boolean = false,
    // sales persons
    @Expose val salesPersonId: Long? = null,
    @Expose val salesPersonName: String? = null,
    @Expose val salesPersonEmployeeName: String? = null,
    // contact
    @Expose val contactPersonId: Long? = null,
    @Expose val contactPersonName: String? = null,
    @Expose val contactPersonPhone: String? = null,
    @Expose val contactPersonEmail: String? = null,
    @Expose val bravozoSalesQuoteId: Long? = null,
    @Expose val shipToFullAddress: String? = null,
    @Expose
    @Convert(converter = JsonArrayConverter::class, dbType = String::class)
    val customFields: JsonArray? = null,
    // pricing
    @Expose
    @SerializedName("total")
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    val totalAmount: BigDecimal = BigDecimal.ZERO,
    @Expose
    @SerializedName("totalFc")
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    val totalAmountFc: BigDecimal = BigDecimal.ZERO,
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    @Expose
    val vat: BigDecimal = BigDecimal.ZERO,
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    @Expose
    val vatFc: BigDecimal = BigDecimal.ZERO,
    // discount
    @Expose
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    val discountTotal: BigDecimal = BigDecimal.ZERO,
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    @Expose val discountTotalFc: BigDecimal = BigDecimal.ZERO,
    @Expose
    @Convert(converter = BoxConverters.BigDecimalConverter::class, dbType = String::class)
    val discountPercent: BigDecimal = BigDecimal.ZERO,
    // internal use
    var isDraft: Boolean = false,
    var organisationId: String = "",
    // relations
    @Transient
    @Expose
    var items: MutableList<DocumentLine> = mutableListOf()
) : BoxModel, MiddlewareModel<String> {

    // While pending, a non-null draftId wins; otherwise documentNumber is used. For example,
    // isPending=true with draftId=7 gives 7, and isPending=true with draftId=null falls back to
    // documentNumber.
    val relevantDocNumber: Long?
        get() = (draftId?.takeIf { isPending } ?: documentNumber)

    // Uses the same rule as relevantDocNumber, but falls back to remoteId; submit relies on a null
    // result here to decide whether to create the document.
    val relevantRemoteId: Long?
        get() = (draftId?.takeIf { isPending } ?: remoteId)

    // Kotlin string templates render a null relevantRemoteId as "null", so an unsynced document
    // still produces a key.
    override val middlewareId: String
        get() = "$organisationId/$type/${relevantRemoteId}"

    // Both CUSTOMER and SYSTEM select the Fc amounts; only LOCAL uses the local ones.
    val useForeignCurrencyAmount: Boolean
        get() = currencySource != CurrencySource.LOCAL

    val relevantDiscountTotal: BigDecimal
        get() = if (useForeignCurrencyAmount) discountTotalFc else discountTotal

    val relevantTotalAmount: BigDecimal
        get() = if (useForeignCurrencyAmount) totalAmountFc else totalAmount

    val relevantVat: BigDecimal
        get() = if (useForeignCurrencyAmount) vatFc else vat

    // Differs from relevantTotalAmount only in that localCurrency=true forces the local total
    // regardless of currencySource.
    fun getTotalAmount(localCurrency: Boolean): BigDecimal {
        return if (localCurrency || !useForeignCurrencyAmount) totalAmount else totalAmountFc
    }

    // todo: make sure this works correctly
    fun reduceLines(database: DbHandler, lines: List<DocumentLine>): PurchaseDocument {
        // calculate the quantity used per item code
        val currentLines = database.getLines(id)
        // Sums the stored quantity per itemCode, with null as a valid key. withDefault makes
        // getValue return the ZeroForAnyKey default for unknown codes instead of throwing.
        val previousItemUsage: MutableMap<String?, BigDecimal> = currentLines
            .groupBy { line -> line.itemCode }
            .mapValues { entry ->
                entry.value.fold(BigDecimal.ZERO) { qty, line -> qty.add(line.quantity) }
            }
            .toMutableMap()
            .withDefault(ZeroForAnyKey)

        // calculate qty used in new document
        val newLinesUsedQty: Map<String?, BigDecimal> = lines
            .groupBy { it.itemCode }
            .mapValues { entry -> entry.value.fold(BigDecimal.ZERO) { qty, line -> qty.add(line.quantity) } }

        // find all remainders
        newLinesUsedQty.forEach { newLineUsedQty: Map.Entry<String?, BigDecimal> ->
            val previousUse: BigDecimal = previousItemUsage.getValue(newLineUsedQty.key)
            // Leaves the quantity still available per item. For example, stored A: 5+3=8 and new
            // A: 4 leaves A at 4.
            previousItemUsage[newLineUsedQty.key] = previousUse.subtract(newLineUsedQty.value)
        }

        // only keep positive remainders
        val changedValues: Map<String?, BigDecimal> = previousItemUsage
            .filter { previousLineQty: Map.Entry<String?, BigDecimal> ->
                previousLineQty.value > BigDecimal.ZERO
            }

        // prepare the updated document
        return if (changedValues.isEmpty()) {
            // No item has a positive remainder, so the document is closed. Stored lines are left
            // untouched, and a copy is returned.
            copy(documentStatus = Status.CLOSED)
        } else {
            // Walks the stored lines in the order getLines returned them. Earlier lines of an item
            // therefore receive its remainder first.
            currentLines.forEach { line ->
                val remainder = previousItemUsage.getValue(line.itemCode)
                // Zero or negative remainders mean the item is fully used, so the line is removed.
                if (remainder > BigDecimal.ZERO) {
                    // lines of the same item share the remainder
                    line.quantity = remainder.min(line.quantity)
                    // Reduces the shared remainder so later lines of the same item only get what
                    // is left. With remainder 4 and lines of 5 and 3, the first line becomes 4,
                    // the remainder becomes 0, and the second line is deleted.
                    previousItemUsage[line.itemCode] = remainder.subtract(line.quantity)
                    line.update()
                } else {
                    line.delete()
                }
            }
            // Changes go through line.update()/delete(), and the returned instance is this one,
            // unchanged.
            this
        }
    }

    // Any MiddlewareException from submit or update propagates before any line or field is
    // changed.
    @Throws(MiddlewareException::class)
    fun submit(middleware: Middleware): PurchaseDocument {
        var document = this
        // A null relevantRemoteId means the server has never seen the document, so it is created;
        // otherwise the existing one is updated.
        val remoteSynced = if (relevantRemoteId == null) {
            middleware.submit(this).also {
                // Only the new identifiers are taken at this point; all other server values are
                // applied by the final copy.
                document = copy(remoteId = it.remoteId, draftId = it.draftId)
            }
        } else {
            middleware.update(this)
        }

        //sync lines
        if (document.items.size == remoteSynced.items.size) {
            // Lines are paired by position, so this assumes the server keeps line order. When the
            // counts differ, no line prices are synced. Data class copy is shallow, so these line
            // objects are the same ones held by this.items.
            document.items.forEachIndexed { index: Int, line: DocumentLine ->

                line.apply {
                    price = remoteSynced.items[index].price
                    lineTotal = remoteSynced.items[index].lineTotal
                    lineTotalFc = remoteSynced.items[index].lineTotalFc
                }

            }
        }

        //sync all info that could change to our doc
        return document.copy(
            documentNumber = remoteSynced.documentNumber,
            isPending = remoteSynced.isPending,
            supplierCode = remoteSynced.supplierCode,
            supplierName = remoteSynced.supplierName,
            documentStatus = remoteSynced.documentStatus,
            currencySource = remoteSynced.currencySource,
            date = remoteSynced.date,
            dueDate = remoteSynced.dueDate,
            title = remoteSynced.title,
            currency = remoteSynced.currency,
            isGrossPriceList = remoteSynced.isGrossPriceList,
            salesPersonId = remoteSynced.salesPersonId,
            salesPersonName = remoteSynced.salesPersonName,
            salesPersonEmployeeName = remoteSynced.salesPersonEmployeeName,
            contactPersonId = remoteSynced.contactPersonId,
            contactPersonName = remoteSynced.contactPersonName,
            contactPersonPhone = remoteSynced.contactPersonPhone,
            contactPersonEmail = remoteSynced.contactPersonEmail,
            shipToFullAddress = remoteSynced.shipToFullAddress,
            customFields = remoteSynced.customFields,
            totalAmount = remoteSynced.totalAmount,
            totalAmountFc = remoteSynced.totalAmountFc,
            vat = remoteSynced.vat,
            vatFc = remoteSynced.vatFc,
            discountTotal = remoteSynced.discountTotal,
            discountTotalFc = remoteSynced.discountTotalFc,
            discountPercent = remoteSynced.discountPercent
        )
    }


    // Gson reads and writes the constant names given by @SerializedName. ObjectBox stores the
    // value through StatusConverter as a String column.
    enum class Status {
        @Expose @SerializedName("OPEN") OPEN,
        @Expose @SerializedName("CLOSED") CLOSED
    }


    // Gson uses the one-letter codes L, C and S on the wire. Any value other than LOCAL switches
    // the relevant* amounts to foreign currency.
    enum class CurrencySource {
        @Expose @SerializedName("L") LOCAL,
        @Expose @SerializedName("C") CUSTOMER,
        @Expose @SerializedName("S") SYSTEM
    }

    // Referenced from @Convert on documentStatus and currencySource, with dbType String.
    class StatusConverter : BoxConverters.EnumConverter<Status>(Status::class.java)
    class CurrencySourceConverter :
        BoxConverters.EnumConverter<CurrencySource>(CurrencySource::class.java)

}
