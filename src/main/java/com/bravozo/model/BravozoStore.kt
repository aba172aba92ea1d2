/*
 * Holds the app's single ObjectBox store, one lazily opened box per entity type, suspend lookups
 * that each hand off to a query object in this package, and a transactional wipe of every box.
 * init must run before any box or lookup is used, because each box reads the lateinit store on
 * first access. The extension functions sync a box with fresh data. prepareData splits new and old
 * items by a key into removals, insertions and updates, copying stored ids onto the updated items.
 * updateData applies that split with one remove and one put.
 */
package com.bravozo.model

import android.content.Context
import com.bravozo.model.database.Attachment
import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.model.database.Country
import com.bravozo.model.database.Currency
import com.bravozo.model.database.GLAccount
import com.bravozo.model.database.MyObjectBox
import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasureGroup
import com.bravozo.model.database.VatCode
import com.bravozo.model.database.WithholdingTax
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.android.AndroidObjectBrowser
import io.objectbox.kotlin.boxFor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

private const val DB_NAME = "bravozo"

object BravozoStore {

    /**
     * Set only by init; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var boxStore: BoxStore

    private val coroutineScope = GlobalScope

    /**
     * Builds the store under DB_NAME with the given Android context and, when enableObjectBrowser
     * is true, starts the ObjectBox browser for it. Call it once before any box is read, since
     * each lazy box keeps the store it saw first.
     */
    fun init(context: Context, enableObjectBrowser: Boolean) {
        boxStore = MyObjectBox.builder().name(DB_NAME).androidContext(context).build()
        if (enableObjectBrowser) {
            AndroidObjectBrowser(boxStore).start(context)
        }
    }

    // Opens the box for the entity type on first access
    private inline fun <reified T: Any> box() = lazy { boxStore.boxFor<T>() }

    /**
     * Each property caches its box after the first read, so later reads share one Box instance per
     * entity type.
     */
    val attachmentBox by box<Attachment>()
    val batchNumberBox by box<BatchNumber>()
    val batchNumberLineInfoBox by box<BatchNumberLineInfo>()
    val countryBox by box<Country>()
    val currencyBox by box<Currency>()
    val glAccountBox by box<GLAccount>()
    val unitOfMeasureBox by box<UnitOfMeasure>()
    val unitOfMeasureGroupBox by box<UnitOfMeasureGroup>()
    val vatCodeBox by box<VatCode>()
    val withholdingTaxBox by box<WithholdingTax>()

    /**
     * Runs on GlobalScope and empties the ten boxes inside a single callInTx. The Deferred yields
     * true once every removeAll returns, and false if any of them throws; in that case the boxes
     * after the failing one are not reached.
     */
    fun clear(): Deferred<Boolean> = GlobalScope.async {
        boxStore.callInTx {
            try {
                attachmentBox.removeAll()
                batchNumberBox.removeAll()
                batchNumberLineInfoBox.removeAll()
                countryBox.removeAll()
                currencyBox.removeAll()
                glAccountBox.removeAll()
                unitOfMeasureBox.removeAll()
                unitOfMeasureGroupBox.removeAll()
                vatCodeBox.removeAll()
                withholdingTaxBox.removeAll()
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * GlobalScope's context is empty, so withContext keeps the caller's context. The query object
     * serves as the block and receives the resulting scope as its argument. The other lookups
     * below follow the same pattern.
     */
    suspend fun getBatchNumbers(organisationId: String): List<BatchNumber> =
        withContext(coroutineScope.coroutineContext, GetBatchNumbersQuery(organisationId))

    suspend fun findBatchNumber(organisationId: String, batchNumber: String) =
        withContext(coroutineScope.coroutineContext, FindBatchNumberQuery(organisationId, batchNumber))

    suspend fun findBatchNumbersByItemCode(organisationId: String, itemCode: String): List<BatchNumber> =
        withContext(coroutineScope.coroutineContext, FindBatchNumbersByItemCodeQuery(organisationId, itemCode))

    suspend fun findBatchNumberLineInfosByBatchNumber(batchNumber: String): List<BatchNumberLineInfo> =
        withContext(coroutineScope.coroutineContext, FindBatchNumberLineInfosByBatchNumberQuery(batchNumber))

    suspend fun findBatchNumberLineInfosByLineId(lineId: Long): List<BatchNumberLineInfo> =
        withContext(coroutineScope.coroutineContext, FindBatchNumberLineInfosByLineIdQuery(lineId))

    suspend fun getCountries(organisationId: String): List<Country> =
        withContext(coroutineScope.coroutineContext, GetCountriesQuery(organisationId))

    suspend fun getCurrencies(organisationId: String): List<Currency> =
        withContext(coroutineScope.coroutineContext, GetCurrenciesQuery(organisationId))

    suspend fun getGLAccounts(organisationId: String): List<GLAccount> =
        withContext(coroutineScope.coroutineContext, GetGLAccountsQuery(organisationId))

    suspend fun findGLAccount(organisationId: String, code: String) =
        withContext(coroutineScope.coroutineContext, FindGLAccountQuery(organisationId, code))

    suspend fun getUnitsOfMeasure(organisationId: String): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, GetUnitsOfMeasureQuery(organisationId))

    suspend fun findUnitsOfMeasureByGroupCode(organisationId: String, groupCode: String): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, FindUnitsOfMeasureByGroupCodeQuery(organisationId, groupCode))

    suspend fun findUnitsOfMeasureByGroupMwId(organisationId: String, unitOfMeasureGroupMwId: Long): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, FindUnitsOfMeasureByGroupMwIdQuery(organisationId, unitOfMeasureGroupMwId))

    suspend fun findUnitsOfMeasure(organisationId: String, unitOfMeasureGroupMwId: Long, unitOfMeasureMwId: Long) =
        withContext(coroutineScope.coroutineContext, FindUnitOfMeasureQuery(organisationId, unitOfMeasureMwId, unitOfMeasureGroupMwId))

    suspend fun getUnitOfMeasureGroups(organisationId: String): List<UnitOfMeasureGroup> =
        withContext(coroutineScope.coroutineContext, GetUnitOfMeasureGroupsQuery(organisationId))

    suspend fun getVatCodes(organisationId: String): List<VatCode> =
        withContext(coroutineScope.coroutineContext, GetVatCodesQuery(organisationId))

    suspend fun findVatCode(organisationId: String, code: String) =
        withContext(coroutineScope.coroutineContext, FindVatCodeQuery(organisationId, code))
}

// Splits the data by key into removals, insertions and updates; updated items take over the stored ids.
fun <Item : BoxModel, Key> Box<Item>.prepareData(newData: Collection<Item>,
                                                 oldData: Collection<Item> = all,
                                                 keyMapper: (item: Item) -> Key): Map<Operation, Collection<Item>> {
    // associateBy keeps the last item for each key, so duplicates in either collection collapse to
    // one entry.
    val newItems = newData.associateBy(keyMapper)
    val oldItems = oldData.associateBy(keyMapper)
    // Example: new keys {A, B} and old keys {B, C} give remove {C}, insert {A} and update {B}.
    val itemsToRemove = oldItems - newItems.keys
    val itemsToInsert = newItems - oldItems.keys
    // Update keys are exactly those present in both maps, so the !! lookup below always finds a
    // stored item.
    val itemsToUpdate = newItems - itemsToInsert.keys
    // Mutates the caller's new items in place, so a later put writes them under the ids already
    // stored and does not add second records.
    for ((key, item) in itemsToUpdate) item.id = oldItems[key]!!.id
    return mapOf(
            Operation.REMOVE to itemsToRemove.values,
            Operation.INSERT to itemsToInsert.values,
            Operation.UPDATE to itemsToUpdate.values
    )
}

/**
 * Keys items by middlewareId. Unlike the keyMapper overload, oldData has no default here.
 */
fun <Item, Key> Box<Item>.prepareData(newData: Collection<Item>, oldData: Collection<Item>)
        : Map<Operation, Collection<Item>> where Item : BoxModel, Item : MiddlewareModel<out Key> {
    return prepareData(newData, oldData) { it.middlewareId }
}

/**
 * Expects all three Operation keys, which prepareData always supplies; getValue throws
 * NoSuchElementException if one is missing. Removals run first, then insertions and updates go in
 * a single put.
 */
fun <Item : BoxModel> Box<Item>.updateData(map: Map<Operation, Collection<Item>>) {
    remove(map.getValue(Operation.REMOVE))
    put(map.getValue(Operation.INSERT) + map.getValue(Operation.UPDATE))
}

/**
 * Reads the whole box as oldData unless another collection is given, so a full sync of newData
 * takes one call.
 */
fun <Item, Key> Box<Item>.updateData(newData: Collection<Item>,
                                     oldData: Collection<Item> = all) where Item : BoxModel, Item : MiddlewareModel<out Key> {
    updateData(prepareData(newData, oldData))
}
