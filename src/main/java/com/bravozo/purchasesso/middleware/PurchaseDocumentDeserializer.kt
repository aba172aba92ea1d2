/*
 * Builds a PurchaseDocument entity from one Gson JSON object and stamps it with the DocumentType
 * given at construction. deserialize reads the top-level members through the shared extension
 * getters. It hands status and currency codes, the two dates and the nested line array to the
 * private JsonObject extensions declared here, then appends the parsed lines to the entity's
 * items. Any exception raised anywhere in that path is logged, and the document comes back as null
 * instead of propagating.
 */
package com.bravozo.purchasesso.middleware

import android.util.Log

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.commons.datainterface.middleware.converters.DateTimeConverter
import com.bravozo.commons.datainterface.middleware.converters.LocalDateConverter
import com.bravozo.extensions.getAsBigDecimal
import com.bravozo.extensions.getAsBoolean
import com.bravozo.extensions.getAsNullableBigDecimal
import com.bravozo.extensions.getAsNullableBoolean
import com.bravozo.extensions.getAsNullableInt
import com.bravozo.extensions.getAsNullableLong
import com.bravozo.extensions.getAsNullableString
import com.bravozo.extensions.getOrThrow
import com.bravozo.extensions.takeIfNotJsonNull
import com.bravozo.purchasesso.db.schema.DocumentLine
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.purchasesso.utils.logError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.math.BigDecimal

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * The type is never read from the JSON, so every document this instance produces carries the same
 * documentType and each document type needs its own deserializer instance.
 */
class PurchaseDocumentDeserializer(private val documentType: DocumentType) : JsonDeserializer<PurchaseDocument> {

    private val dateTimeConverter = DateTimeConverter()
    private val localDateConverter = LocalDateConverter()

    /**
     * Matching is exact and case-sensitive, so a missing, null or unrecognised value such as
     * "closed" all give OPEN; only the string "CLOSED" produces a closed document.
     */
    private fun JsonObject.getAsDocumentStatus(memberName: String): PurchaseDocument.Status {
        return when (getAsNullableString(memberName)) {
            "OPEN" -> PurchaseDocument.Status.OPEN
            "CLOSED" -> PurchaseDocument.Status.CLOSED
            else -> PurchaseDocument.Status.OPEN
        }
    }

    private fun JsonObject.getAsCurrencySource(memberName: String): PurchaseDocument.CurrencySource {
        // "L" is passed as the fallback value, so LOCAL is the expected result when the code is
        // absent. An unlisted code such as "X" throws, and the catch in deserialize turns that
        // into a null document.
        return when (getAsNullableString(memberName, "L")) {
            "C" -> PurchaseDocument.CurrencySource.CUSTOMER
            "L" -> PurchaseDocument.CurrencySource.LOCAL
            "S" -> PurchaseDocument.CurrencySource.SYSTEM
            else -> throw IllegalArgumentException()
        }
    }

    private fun JsonObject.getAsLocalDate(memberName: String, context: JsonDeserializationContext): LocalDate {
        // The member is fetched with getOrThrow, and a null converter result becomes an
        // IllegalArgumentException, so documentDate and documentDueDate are both mandatory for the
        // whole document.
        val jsonElement = getOrThrow(memberName)
        // The anonymous TypeToken subclass captures LocalDate as the reflective Type that the
        // converter's deserialize signature expects.
        val type = object : TypeToken<LocalDate>() {}.type
        return localDateConverter.deserialize(jsonElement, type, context) ?: throw IllegalArgumentException()
    }

    private fun JsonObject.getAsDateTime(memberName: String, context: JsonDeserializationContext): DateTime {
        val jsonElement = getOrThrow(memberName)
        val type = object : TypeToken<DateTime>() {}.type
        return dateTimeConverter.deserialize(jsonElement, type, context) ?: throw IllegalArgumentException()
    }

    private fun JsonObject.getAsDocumentLines(memberName: String): List<DocumentLine> {
        // Each element is cast with asJsonObject, so a non-object entry throws and fails the whole
        // document. When Gson finds no "items" member it returns null, and the result is an empty
        // list.
        return getAsJsonArray(memberName)?.map { jsonElement -> jsonElement.asJsonObject }?.map { jsonObject ->
            DocumentLine().apply {
                itemCode = jsonObject.getAsNullableString("id")
                // A missing lineNumber becomes 0 and nothing renumbers, so several lines can share
                // 0.
                lineNumber = jsonObject.getAsNullableInt("lineNumber") ?: 0
                name = jsonObject.getAsNullableString("name")
                currency = jsonObject.getAsNullableString("currency") ?: ""
                // The line price is the pre-discount price, falling back to the discounted price
                price = jsonObject.getAsNullableBigDecimal("priceBeforeDiscount", jsonObject.getAsNullableBigDecimal("price") ?: BigDecimal.ZERO)
                // This is always the raw "price" value. For example, with price 8 and no
                // priceBeforeDiscount, both price and priceAfterDiscount end up as 8.
                priceAfterDiscount = jsonObject.getAsNullableBigDecimal("price") ?: BigDecimal.ZERO
                // quantity is the only line member read with a non-nullable getter, so a line
                // without it aborts the entire document.
                quantity = jsonObject.getAsBigDecimal("quantity")
                lineTotal = jsonObject.getAsNullableBigDecimal("lineTotal") ?: BigDecimal.ZERO
                lineTotalFc = jsonObject.getAsNullableBigDecimal("lineTotalFc") ?: BigDecimal.ZERO
                discount = jsonObject.getAsNullableBigDecimal("discountPercent", BigDecimal.ZERO)
                vatSum = jsonObject.getAsNullableBigDecimal("vatSum") ?: BigDecimal.ZERO
                // The fallback is the vatSum assigned just above inside the same apply block, so
                // that assignment must stay first. For example, vatSum 5 with no vatSumFc gives
                // vatSumFc 5.
                vatSumFc = jsonObject.getAsNullableBigDecimal("vatSumFc", vatSum)
                vatCode = jsonObject.getAsNullableString("vatCode")
                glCode = jsonObject.getAsNullableString("glCode")
                costCentreCode = jsonObject.getAsNullableString("costCentreCode")
                costCentre = jsonObject.getAsNullableString("costCentre")
            }
        } ?: emptyList()
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PurchaseDocument? {
        try {
            // run makes the root object the receiver, so the unqualified getters below, including
            // the private extensions, read its members.
            return json.asJsonObject.run {
                // isServiceDoc uses a non-nullable getter, which makes it required alongside the
                // dates and a valid currency code. Missing monetary totals default to zero.
                // customFields keeps the raw JsonArray only when the member exists and is not JSON
                // null.
                PurchaseDocument(
                        type = documentType,
                        remoteId = getAsNullableLong("id"),
                        draftId = getAsNullableLong("draftId"),
                        documentNumber = getAsNullableLong("documentNumber"),
                        isServiceDoc = getAsBoolean("isServiceDoc"),
                        isPending = getAsNullableBoolean("isPending", false),
                        isApproved = getAsNullableBoolean("isApproved", false),
                        isRejected = getAsNullableBoolean("isRejected", false),
                        approverId = getAsNullableString("approverId"),
                        approverName = getAsNullableString("approverName"),
                        supplierCode = getAsNullableString("supplierCode"),
                        supplierName = getAsNullableString("supplierName"),
                        documentStatus = getAsDocumentStatus("documentStatus"),
                        currencySource = getAsCurrencySource("currencySource"),
                        date = getAsLocalDate("documentDate", context),
                        dueDate = getAsLocalDate("documentDueDate", context),
                        title = getAsNullableString("title"),
                        customerReferenceNumber = getAsNullableString("customerReferenceNumber"),
                        currency = getAsNullableString("currency") ?: "",
                        salesPersonId = getAsNullableLong("salesPersonId"),
                        salesPersonName = getAsNullableString("salesPersonName"),
                        salesPersonEmployeeName = getAsNullableString("salesPersonEmployeeName"),
                        contactPersonId = getAsNullableLong("contactPersonId"),
                        contactPersonName = getAsNullableString("contactPersonName"),
                        contactPersonPhone = getAsNullableString("contactPersonPhone"),
                        contactPersonEmail = getAsNullableString("contactPersonEmail"),
                        bravozoSalesQuoteId = getAsNullableLong("bravozoSalesQuoteId"),
                        shipToFullAddress = getAsNullableString("shipToFullAddress"),
                        customFields = get("customFields")?.takeIfNotJsonNull()?.asJsonArray,
                        totalAmount = getAsNullableBigDecimal("total") ?: BigDecimal.ZERO,
                        totalAmountFc = getAsNullableBigDecimal("totalFc", BigDecimal.ZERO),
                        vat = getAsNullableBigDecimal("vat") ?: BigDecimal.ZERO,
                        vatFc = getAsNullableBigDecimal("vatFc") ?: BigDecimal.ZERO,
                        discountTotal = getAsNullableBigDecimal("discountTotal", BigDecimal.ZERO),
                        discountTotalFc = getAsNullableBigDecimal("discountTotalFc", BigDecimal.ZERO),
                        discountPercent = getAsNullableBigDecimal("discountPercent", BigDecimal.ZERO)
                ).apply {
                    // Lines are attached after construction through the entity's items collection
                    // rather than passed to the constructor.
                    items.addAll(getAsDocumentLines("items"))
                }
            }
        } catch (e: Exception) {
            Log.d(PurchaseDocumentDeserializer::class.java.simpleName, "Error while synchronizing documents of type $documentType.")
            PurchaseDocumentDeserializer::class.java.logError(e)
            // Returning null hands a null result back to Gson's caller, so a single malformed
            // document fails on its own instead of throwing out of the surrounding parse.
            return null
        }
    }

}
