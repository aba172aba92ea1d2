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

    internal lateinit var boxStore: BoxStore

    private val coroutineScope = GlobalScope

    fun init(context: Context, enableObjectBrowser: Boolean) {
        boxStore = MyObjectBox.builder().name(DB_NAME).androidContext(context).build()
        if (enableObjectBrowser) {
            AndroidObjectBrowser(boxStore).start(context)
        }
    }

    // Opens the box for the entity type on first access
    private inline fun <reified T: Any> box() = lazy { boxStore.boxFor<T>() }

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

    suspend fun getBatchNumbers(organisationId: String): List<BatchNumber> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetBatchNumbersClosure2(organisationId))

    suspend fun findBatchNumber(organisationId: String, batchNumber: String) =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindBatchNumberClosure2(organisationId, batchNumber))

    suspend fun findBatchNumbersByItemCode(organisationId: String, itemCode: String): List<BatchNumber> =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindBatchNumbersByItemCodeClosure2(organisationId, itemCode))

    suspend fun findBatchNumberLineInfosByBatchNumber(batchNumber: String): List<BatchNumberLineInfo> =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindBatchNumberLineInfosByBatchNumberClosure2(batchNumber))

    suspend fun findBatchNumberLineInfosByLineId(lineId: Long): List<BatchNumberLineInfo> =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindBatchNumberLineInfosByLineIdClosure2(lineId))

    suspend fun getCountries(organisationId: String): List<Country> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetCountriesClosure2(organisationId))

    suspend fun getCurrencies(organisationId: String): List<Currency> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetCurrenciesClosure2(organisationId))

    suspend fun getGLAccounts(organisationId: String): List<GLAccount> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetGLAccountsClosure2(organisationId))

    suspend fun findGLAccount(organisationId: String, code: String) =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindGLAccountClosure2(organisationId, code))

    suspend fun getUnitsOfMeasure(organisationId: String): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetUnitsOfMeasureClosure2(organisationId))

    suspend fun findUnitsOfMeasureByGroupCode(organisationId: String, groupCode: String): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindUnitsOfMeasureByGroupCodeClosure2(organisationId, groupCode))

    suspend fun findUnitsOfMeasureByGroupMwId(organisationId: String, unitOfMeasureGroupMwId: Long): List<UnitOfMeasure> =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindUnitsOfMeasureByGroupMwIdClosure2(organisationId, unitOfMeasureGroupMwId))

    suspend fun findUnitsOfMeasure(organisationId: String, unitOfMeasureGroupMwId: Long, unitOfMeasureMwId: Long) =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindUnitsOfMeasureClosure2(organisationId, unitOfMeasureMwId, unitOfMeasureGroupMwId))

    suspend fun getUnitOfMeasureGroups(organisationId: String): List<UnitOfMeasureGroup> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetUnitOfMeasureGroupsClosure2(organisationId))

    suspend fun getVatCodes(organisationId: String): List<VatCode> =
        withContext(coroutineScope.coroutineContext, BravozoStoreGetVatCodesClosure2(organisationId))

    suspend fun findVatCode(organisationId: String, code: String) =
        withContext(coroutineScope.coroutineContext, BravozoStoreFindVatCodeClosure2(organisationId, code))
}

// Splits the data by key into removals, insertions and updates; updated items take over the stored ids.
fun <Item : BoxModel, Key> Box<Item>.prepareData(newData: Collection<Item>,
                                                 oldData: Collection<Item> = all,
                                                 keyMapper: (item: Item) -> Key): Map<Operation, Collection<Item>> {
    val newItems = newData.associateBy(keyMapper)
    val oldItems = oldData.associateBy(keyMapper)
    val itemsToRemove = oldItems - newItems.keys
    val itemsToInsert = newItems - oldItems.keys
    val itemsToUpdate = newItems - itemsToInsert.keys
    for ((key, item) in itemsToUpdate) item.id = oldItems[key]!!.id
    return mapOf(
            Operation.REMOVE to itemsToRemove.values,
            Operation.INSERT to itemsToInsert.values,
            Operation.UPDATE to itemsToUpdate.values
    )
}

fun <Item, Key> Box<Item>.prepareData(newData: Collection<Item>, oldData: Collection<Item>)
        : Map<Operation, Collection<Item>> where Item : BoxModel, Item : MiddlewareModel<out Key> {
    return prepareData(newData, oldData) { it.middlewareId }
}

fun <Item : BoxModel> Box<Item>.updateData(map: Map<Operation, Collection<Item>>) {
    remove(map.getValue(Operation.REMOVE))
    put(map.getValue(Operation.INSERT) + map.getValue(Operation.UPDATE))
}

fun <Item, Key> Box<Item>.updateData(newData: Collection<Item>,
                                     oldData: Collection<Item> = all) where Item : BoxModel, Item : MiddlewareModel<out Key> {
    updateData(prepareData(newData, oldData))
}
