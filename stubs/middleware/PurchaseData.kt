// Stand-in for the Bravozo middleware's purchase API (see MiddlewareStandIn.kt): answers the paths of
// PurchaseAPI.java and com/bravozo/api/*Api.kt from one organisation's data, numbers and prices the
// documents the app posts, and keeps them and posted business partners for later reads.
package middleware

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.BigDecimal.ONE
import java.math.BigDecimal.ZERO
import java.math.RoundingMode.HALF_UP
import java.time.LocalDate

internal class PurchaseData(private val organisations: JsonObject) {

    init {
        // the seed's documents hold only their inputs: price and total them as if they had been posted
        organisations.keySet().map { organisations.getAsJsonObject(it) }.forEach { org ->
            TYPES.keys.forEach { type ->
                docs(org, type).map { it.asJsonObject }.forEach { doc ->
                    listOf("isPending", "isApproved", "isRejected").forEach { if (!doc.has(it)) doc.addProperty(it, false) }
                    compute(org, doc)
                    closeBases(org, doc)
                }
            }
        }
    }

    fun answer(
        method: String, path: List<String>, query: Map<String, String>, body: () -> JsonElement,
        orgId: String, user: JsonObject, emails: MutableList<String>
    ): JsonElement {
        val org = organisations.getAsJsonObject(orgId)
        val name = "$method ${path.joinToString("/")}"
        when (name) {
            "GET purchase/organisation" -> return jsonArray(user.list("organisations").mapNotNull { access ->
                organisations.getAsJsonObject(access.str("organisation"))?.getAsJsonObject("info")?.deepCopy()?.apply {
                    add("permissions", access.get("permissions"))
                    add("sapUser", access.get("sapUser"))
                }
            })
            in LISTS -> return org.get(LISTS[name])
            "GET purchase/batch-number" -> return jsonArray(org.list("batchNumbers").groupBy { it.str("itemCode") }.map { (itemCode, batches) ->
                JsonObject().apply {
                    addProperty("itemCode", itemCode)
                    addProperty("totalQuantity", batches.sumOf { it.dec("availableQuantity") ?: ZERO })
                    add("items", jsonArray(batches))
                }
            })
            "POST objects/business-partner" -> return businessPartner(org, body().asJsonObject)
        }
        val type = path.getOrNull(1)
        if (path[0] == "purchase" && type in TYPES) {
            val id = path.getOrNull(2)?.toLongOrNull()
            when {
                path.size == 2 && method == "GET" -> return page(org, type!!, query)
                path.size == 2 && method == "POST" -> return create(org, type!!, body().asJsonObject)
                path.size == 3 && method == "PUT" && id != null -> return update(org, type!!, id, body().asJsonObject, user.str("_id"))
                path.size == 4 && method == "POST" && path[3] == "email" && id != null -> {
                    find(org, type!!, id, body().asJsonObject) ?: throw Refusal(404, "$type $id does not exist")
                    emails.add("$orgId/$type/$id")
                    return JsonObject().apply { addProperty("message", "E-mail sent") }
                }
            }
        }
        if (method == "GET" && path.size == 4 && path[0] == "purchase" && type == "item" && path[3] in listOf("price", "details")) {
            val item = item(org, path[2]) ?: throw Refusal(404, "Item ${path[2]} does not exist")
            val quantity = query["quantity"]?.toBigDecimalOrNull() ?: ONE
            val cardCode = query["cardCode"]?.takeIf { it.isNotEmpty() }
            val supplier = cardCode?.let { supplier(org, it) }
            if (path[3] == "price") {
                return price(org, item, supplier ?: throw Refusal(400, "Supplier $cardCode does not exist"), quantity)
            }
            val calculated = if (cardCode == null || supplier != null) price(org, item, supplier, quantity) else null
            return JsonObject().apply {
                addProperty("id", item.str("id"))
                addProperty("name", item.str("name"))
                addProperty("description", item.str("description"))
                add("estimatedPrice", JsonObject().apply {
                    addProperty("price", item.dec("defaultPrice"))
                    addProperty("currency", item.str("defaultCurrency"))
                })
                add("images", item.get("images") ?: JsonArray())
                add("calculatedPrice", calculated)
                addProperty("wasPriceCalculatedSuccessfully", calculated != null)
            }
        }
        if (method == "GET" && path.size == 6 && path[0] == "purchase" && type == "currency-exchange-rate") {
            return JsonObject().apply { addProperty("rate", rate(org, path[2], path[3])) }
        }
        throw Refusal(404, "No such path: $name")
    }

    // ---- prices

    private fun local(org: JsonObject) = org.getAsJsonObject("info").getAsJsonObject("companyInfo").str("localCurrency")!!

    /** How many [to] one [from] is worth, from the seed's rates (value of one unit in the local currency). */
    private fun rate(org: JsonObject, from: String, to: String): BigDecimal {
        fun toLocal(currency: String): BigDecimal = if (currency == local(org)) ONE
            else org.getAsJsonObject("exchangeRates").dec(currency) ?: throw Refusal(400, "No exchange rate for $currency")
        return toLocal(from).divide(toLocal(to), 6, HALF_UP)
    }

    private fun unitPrice(item: JsonObject, quantity: BigDecimal): BigDecimal =
        item.list("priceBreaks").filter { it.dec("quantity")!! <= quantity }.maxByOrNull { it.dec("quantity")!! }?.dec("price")
            ?: item.dec("defaultPrice") ?: ZERO

    private fun price(org: JsonObject, item: JsonObject, supplier: JsonObject?, quantity: BigDecimal) = JsonObject().apply {
        val before = unitPrice(item, quantity)
        val discount = supplier?.dec("discountPercent") ?: ZERO
        addProperty("PriceBeforeDiscount", before)
        addProperty("Price", unit(before - percent(before, discount)))
        addProperty("Currency", item.str("defaultCurrency") ?: local(org))
        addProperty("DiscountPercent", discount)
        add("StockCount", jsonArray(item.list("stock").map { stock ->
            val warehouse = org.list("warehouses").firstOrNull { it.str("id") == stock.str("warehouseCode") }?.getAsJsonObject("value")
            JsonObject().apply {
                addProperty("WarehouseCode", stock.str("warehouseCode"))
                addProperty("WarehouseName", warehouse?.str("warehouseName"))
                addProperty("ItemCode", item.str("id"))
                addProperty("ItemName", item.str("name"))
                addProperty("QuantityOnHand", stock.dec("onHand"))
                addProperty("QuantityCommitted", stock.dec("committed"))
                addProperty("QuantityOnOrder", stock.dec("onOrder"))
            }
        }))
    }

    // ---- documents

    private fun docs(org: JsonObject, type: String): JsonArray = org.getAsJsonObject("documents").getAsJsonArray(type)

    private fun relevantId(doc: JsonElement): Long? = doc.asJsonObject.run { if (flag("isPending")) long("draftId") else long("id") }

    /** The document a path id names: a draft id when the body is a pending document, else a remote id. */
    private fun find(org: JsonObject, type: String, id: Long, body: JsonObject): JsonObject? =
        docs(org, type).map { it.asJsonObject }.firstOrNull { relevantId(it) == id && it.flag("isPending") == body.flag("isPending") }

    /** An OData page: `$count` (as the app sends the page size) or `$top`, `$skip`, newest first. */
    private fun page(org: JsonObject, type: String, query: Map<String, String>): JsonElement {
        val docs = docs(org, type).map { it.asJsonObject }
            .sortedWith(compareByDescending<JsonObject> { it.str("date") }.thenByDescending { relevantId(it) ?: 0 })
        val size = (query["\$top"] ?: query["\$count"])?.toIntOrNull() ?: Int.MAX_VALUE
        return JsonObject().apply {
            addProperty("@odata.count", docs.size)
            add("value", jsonArray(docs.drop(query["\$skip"]?.toIntOrNull() ?: 0).take(size).map(::out)))
        }
    }

    private fun create(org: JsonObject, type: String, body: JsonObject): JsonElement {
        val doc = body.deepCopy().apply { remove("id"); remove("documentNumber"); remove("draftId") }
        compute(org, doc)
        val pending = doc.str("approverId") != null
        doc.addProperty("isPending", pending)
        doc.addProperty("isApproved", false)
        doc.addProperty("isRejected", false)
        if (pending) {
            val drafts = TYPES.keys.flatMap { docs(org, it) }.mapNotNull { it.asJsonObject.long("draftId") }
            doc.addProperty("draftId", (drafts.maxOrNull() ?: 0) + 1)
        } else {
            number(org, type, doc)
        }
        docs(org, type).add(doc)
        closeBases(org, doc)
        return out(doc)
    }

    private fun update(org: JsonObject, type: String, id: Long, body: JsonObject, userId: String?): JsonElement {
        val docs = docs(org, type)
        val old = find(org, type, id, body) ?: throw Refusal(404, "$type $id does not exist")
        val doc = body.deepCopy()
        doc.add("items", jsonArray(doc.list("items").filterNot { it.flag("_delete") }))
        compute(org, doc)
        listOf("id", "documentNumber", "draftId", "isPending", "isApproved", "isRejected").forEach { key ->
            old.get(key)?.let { doc.add(key, it) } ?: doc.remove(key)
        }
        if (old.flag("isPending") && (body.flag("isApproved") || body.flag("isRejected"))) {
            if (old.str("approverId") != userId) throw Refusal(403, "Only the approver may approve or reject this document")
            if (body.flag("isApproved")) {
                doc.addProperty("isPending", false)
                doc.addProperty("isApproved", true)
                number(org, type, doc)
            } else {
                doc.addProperty("isRejected", true)
            }
        }
        docs.set(docs.indexOf(old), doc)
        closeBases(org, doc)
        return out(doc)
    }

    private fun number(org: JsonObject, type: String, doc: JsonObject) {
        val docs = docs(org, type).map { it.asJsonObject }
        doc.addProperty("id", (docs.mapNotNull { it.long("id") }.maxOrNull() ?: 0) + 1)
        doc.addProperty("documentNumber", (docs.mapNotNull { it.long("documentNumber") }.maxOrNull() ?: 0) + 1)
    }

    /**
     * Checks a document and fills in what the middleware owns: names from the supplier, buyer, contact and approver,
     * line prices (the item's price for the quantity, unless the line has one), line totals, VAT and totals.
     * Amounts in the document currency are the `...Fc` ones; the others are in the local currency.
     */
    private fun compute(org: JsonObject, doc: JsonObject) {
        val supplierCode = doc.str("supplierCode")?.takeIf { it.isNotBlank() } ?: throw Refusal(400, "The document has no supplier")
        val supplier = supplier(org, supplierCode) ?: throw Refusal(400, "Supplier $supplierCode does not exist")
        val lines = doc.list("items")
        if (lines.isEmpty()) throw Refusal(400, "The document has no lines")
        val local = local(org)
        val currency = doc.str("currency")?.takeIf { it.isNotBlank() && it != "---" } ?: supplier.str("currency") ?: local
        val rate = rate(org, currency, local)
        val gross = if (doc.has("isGrossPriceList")) doc.flag("isGrossPriceList") else supplier.flag("isGrossPriceList")
        val service = doc.flag("isServiceDoc")
        doc.addProperty("supplierName", supplier.str("name"))
        doc.addProperty("currency", currency)
        doc.addProperty("currencySource", if (currency == local) "L" else if (doc.str("currencySource") == "S") "S" else "C")
        doc.addProperty("isGrossPriceList", gross)
        doc.addProperty("isServiceDoc", service)
        if (doc.str("documentStatus") == null) doc.addProperty("documentStatus", "OPEN")
        if (doc.str("date") == null) doc.addProperty("date", LocalDate.now().toString())
        if (doc.str("dueDate") == null) doc.addProperty("dueDate", doc.str("date"))
        doc.long("salesPersonId")?.let { id ->
            val buyer = org.list("buyers").firstOrNull { it.long("id") == id } ?: throw Refusal(400, "Buyer $id does not exist")
            doc.addProperty("salesPersonName", buyer.str("name"))
            doc.addProperty("salesPersonEmployeeName", buyer.str("employeeName"))
        }
        doc.long("contactPersonId")?.let { id ->
            val contact = org.list("contactPeople").firstOrNull { it.long("id") == id && it.str("supplierCardCode") == supplierCode }
                ?: throw Refusal(400, "Contact person $id of $supplierCode does not exist")
            doc.addProperty("contactPersonName", contact.str("name"))
            doc.addProperty("contactPersonPhone", contact.str("phone"))
            doc.addProperty("contactPersonEmail", contact.str("email"))
        }
        doc.str("approverId")?.let { id ->
            val approver = org.list("approvers").firstOrNull { it.str("approverId") == id } ?: throw Refusal(400, "Approver $id does not exist")
            doc.addProperty("approverName", approver.str("name"))
        }
        var netFc = ZERO
        var vatFc = ZERO
        lines.forEachIndexed { index, line ->
            val label = "Line ${index + 1}"
            val item = if (service) null else line.str("id")?.let { item(org, it) } ?: throw Refusal(400, "$label: item ${line.str("id")} does not exist")
            val quantity = line.dec("quantity")?.takeIf { it > ZERO } ?: throw Refusal(400, "$label: the quantity must be above zero")
            val listPrice = item?.let { unit(unitPrice(it, quantity) * rate(org, it.str("defaultCurrency") ?: local, currency)) }
            val price = line.dec("priceBeforeDiscount") ?: listPrice ?: throw Refusal(400, "$label: no price")
            // a line priced here gets the supplier's discount, as a price request answers it
            val discount = line.dec("discountPercent") ?: (if (line.dec("priceBeforeDiscount") == null) supplier.dec("discountPercent") else null) ?: ZERO
            val vatCode = line.str("vatCode") ?: item?.str("vatCode")
            val vatRate = vatCode?.let { code ->
                org.list("vatCodes").firstOrNull { it.str("code") == code }?.dec("rate") ?: throw Refusal(400, "$label: VAT code $code does not exist")
            } ?: ZERO
            val amount = money(quantity * (price - percent(price, discount)))
            val lineVat = if (gross) amount.multiply(vatRate).divide(vatRate + HUNDRED, 2, HALF_UP) else money(percent(amount, vatRate))
            val lineNet = if (gross) amount - lineVat else amount
            netFc += lineNet
            vatFc += lineVat
            line.addProperty("lineNumber", index)
            if (line.str("name") == null) item?.let { line.addProperty("name", it.str("name")) }
            line.addProperty("currency", currency)
            line.addProperty("priceBeforeDiscount", price)
            line.addProperty("price", unit(price - percent(price, discount)))
            line.addProperty("discountPercent", discount)
            line.addProperty("vatCode", vatCode)
            line.addProperty("lineTotalFc", lineNet)
            line.addProperty("lineTotal", money(lineNet * rate))
            line.addProperty("vatSumFc", lineVat)
            line.addProperty("vatSum", money(lineVat * rate))
        }
        val discountPercent = doc.dec("discountPercent") ?: ZERO
        val discountFc = money(percent(netFc, discountPercent))
        val vatTotalFc = money(vatFc - percent(vatFc, discountPercent))
        val totalFc = netFc - discountFc + vatTotalFc
        doc.addProperty("discountPercent", discountPercent)
        doc.addProperty("discountTotalFc", discountFc)
        doc.addProperty("discountTotal", money(discountFc * rate))
        doc.addProperty("vatFc", vatTotalFc)
        doc.addProperty("vat", money(vatTotalFc * rate))
        doc.addProperty("totalFc", totalFc)
        doc.addProperty("total", money(totalFc * rate))
    }

    /** Closes the base documents [doc]'s lines were copied from once their lines are fully used by open documents. */
    private fun closeBases(org: JsonObject, doc: JsonObject) {
        doc.list("items").mapNotNull { line -> line.str("baseDocumentType")?.let { it to line.long("baseDocumentDocEntry") } }.toSet()
            .forEach { (code, entry) ->
                val type = TYPES.entries.firstOrNull { it.value == code }?.key ?: return@forEach
                val base = docs(org, type).map { it.asJsonObject }.firstOrNull { !it.flag("isPending") && it.long("id") == entry } ?: return@forEach
                val used = TYPES.keys.flatMap { docs(org, it).map { d -> d.asJsonObject } }.filterNot { it.flag("isPending") }
                    .flatMap { it.list("items") }
                    .filter { it.str("baseDocumentType") == code && it.long("baseDocumentDocEntry") == entry }
                    .groupBy { it.long("baseDocumentLineNumber") }
                    .mapValues { (_, lines) -> lines.sumOf { it.dec("quantity") ?: ZERO } }
                if (base.list("items").all { (used[it.long("lineNumber")] ?: ZERO) >= it.dec("quantity")!! }) {
                    base.addProperty("documentStatus", "CLOSED")
                }
            }
    }

    /** A document as the app reads it: without nulls, with the names the sync reads beside the ones it posts. */
    private fun out(doc: JsonObject): JsonObject = withoutNulls(doc).apply {
        addProperty("documentDate", str("date"))
        addProperty("documentDueDate", str("dueDate"))
        list("items").forEach { line -> line.str("accountCode")?.let { line.addProperty("glCode", it) } }
    }

    private fun withoutNulls(element: JsonObject): JsonObject = JsonObject().also { copy ->
        element.entrySet().filterNot { it.value.isJsonNull }.forEach { (key, value) ->
            copy.add(key, when {
                value.isJsonObject -> withoutNulls(value.asJsonObject)
                value.isJsonArray -> jsonArray(value.asJsonArray.map { if (it.isJsonObject) withoutNulls(it.asJsonObject) else it })
                else -> value
            })
        }
    }

    // ---- business partners

    /** Adds the partner as a supplier (with its contacts) under its card code, or the next free `S<n>` code. */
    private fun businessPartner(org: JsonObject, body: JsonObject): JsonElement {
        val partner = body.deepCopy()
        val name = partner.str("name")?.takeIf { it.isNotBlank() } ?: throw Refusal(400, "The business partner has no name")
        val suppliers = org.getAsJsonArray("suppliers")
        val codes = suppliers.mapNotNull { it.asJsonObject.str("cardCode") }
        val cardCode = partner.str("cardCode")?.takeIf { it.isNotBlank() }
            ?: "S${(codes.mapNotNull { it.drop(1).toIntOrNull() }.maxOrNull() ?: 0) + 1}"
        if (cardCode in codes) throw Refusal(400, "Card code $cardCode already exists")
        partner.addProperty("cardCode", cardCode)
        // kept as posted (contacts, addresses with streetNumber, ...) under the organisation's "businessPartners"
        (org.getAsJsonArray("businessPartners") ?: JsonArray().also { org.add("businessPartners", it) }).add(partner)
        suppliers.add(JsonObject().apply {
            addProperty("cardCode", cardCode)
            addProperty("name", name)
            addProperty("currency", partner.str("currency") ?: local(org))
            addProperty("isGrossPriceList", false)
            addProperty("discountPercent", 0)
            addProperty("phone", partner.str("phone"))
            addProperty("email", partner.str("email"))
            addProperty("lastUpdateDate", iso(System.currentTimeMillis()))
        })
        val people = org.getAsJsonArray("contactPeople")
        partner.list("contacts").forEach { contact ->
            people.add(JsonObject().apply {
                addProperty("id", (people.mapNotNull { it.asJsonObject.long("id") }.maxOrNull() ?: 0) + 1)
                addProperty("supplierCardCode", cardCode)
                addProperty("name", listOfNotNull(contact.str("firstName"), contact.str("lastName")).joinToString(" "))
                addProperty("phone", contact.str("workPhone") ?: contact.str("mobilePhone"))
                addProperty("email", contact.str("email"))
                addProperty("position", contact.str("position"))
            })
        }
        return JsonObject().apply {
            addProperty("id", cardCode)
            add("doc", partner)
        }
    }

    private fun supplier(org: JsonObject, cardCode: String) = org.list("suppliers").firstOrNull { it.str("cardCode") == cardCode }

    private fun item(org: JsonObject, code: String) = org.list("items").firstOrNull { it.str("id") == code }

    private companion object {
        /** The document paths and the SAP object codes that lines name as their base document type. */
        val TYPES = linkedMapOf(
            "purchase-request" to "1470000113", "purchase-order" to "22",
            "purchase-delivery" to "20", "purchase-invoice" to "18"
        )
        /** Calls answered with one of the organisation's lists as it stands in seed.json. */
        val LISTS = mapOf(
            "GET purchase/sales-people" to "buyers", "GET purchase/approver" to "approvers",
            "GET purchase/supplier" to "suppliers", "GET purchase/people" to "contactPeople",
            "GET purchase/item/purchase" to "items", "GET purchase/vat-code" to "vatCodes",
            "GET purchase/account" to "glAccounts", "GET purchase/withholding-tax-code" to "withholdingTaxCodes",
            "GET objects/country-code" to "countries", "GET dictionaries/currency" to "currencies",
            "GET dictionary/dictionary_unit_of_measure_groups" to "unitOfMeasureGroups",
            "GET objects/dictionary/dictionary_warehouses" to "warehouses"
        )
        val HUNDRED = BigDecimal(100)

        fun percent(amount: BigDecimal, percent: BigDecimal): BigDecimal = amount.multiply(percent).divide(HUNDRED, 10, HALF_UP)
        fun money(amount: BigDecimal): BigDecimal = amount.setScale(2, HALF_UP)
        fun unit(amount: BigDecimal): BigDecimal = amount.setScale(4, HALF_UP).stripTrailingZeros().let { if (it.scale() < 2) it.setScale(2) else it }
    }
}
