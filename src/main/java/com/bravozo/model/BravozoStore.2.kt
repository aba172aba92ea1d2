package com.bravozo.model

import android.content.Context
import com.bravozo.model.database.Attachment
import com.bravozo.model.database.BatchNumber
import com.bravozo.model.database.BatchNumberLineInfo
import com.bravozo.model.database.BatchNumberLineInfo_
import com.bravozo.model.database.BatchNumber_
import com.bravozo.model.database.Country
import com.bravozo.model.database.Country_
import com.bravozo.model.database.Currency
import com.bravozo.model.database.Currency_
import com.bravozo.model.database.GLAccount
import com.bravozo.model.database.GLAccount_
import com.bravozo.model.database.MyObjectBox
import com.bravozo.model.database.UnitOfMeasure
import com.bravozo.model.database.UnitOfMeasureGroup
import com.bravozo.model.database.UnitOfMeasureGroup_
import com.bravozo.model.database.UnitOfMeasure_
import com.bravozo.model.database.VatCode
import com.bravozo.model.database.VatCode_
import com.bravozo.model.database.WithholdingTax
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.android.AndroidObjectBrowser
import io.objectbox.kotlin.boxFor
import io.objectbox.kotlin.query
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object BravozoStore {

    internal lateinit var boxStore: BoxStore

    private val coroutineScope = GlobalScope

    fun init(context: Context, enableObjectBrowser: Boolean) {
        boxStore = MyObjectBox.builder().name("bravozo").androidContext(context).build()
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

    suspend fun getBatchNumbers(organisationId: String): List<BatchNumber> = withContext(coroutineScope.coroutineContext) {
        val query = batchNumberBox.query {
            equal(BatchNumber_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun findBatchNumber(organisationId: String, batchNumber: String) = withContext(coroutineScope.coroutineContext) {
        val query = batchNumberBox.query {
            equal(BatchNumber_.ownerId, organisationId)
            equal(BatchNumber_.batchObjectName, batchNumber)
        }
        query.findFirst()
    }

    suspend fun findBatchNumbersByItemCode(organisationId: String, itemCode: String): List<BatchNumber> = withContext(coroutineScope.coroutineContext) {
        val query = batchNumberBox.query {
            equal(BatchNumber_.ownerId, organisationId)
            equal(BatchNumber_.itemCode, itemCode)
        }
        query.find()
    }

    suspend fun findBatchNumberLineInfosByBatchNumber(batchNumber: String): List<BatchNumberLineInfo> = withContext(coroutineScope.coroutineContext) {
        val query = batchNumberLineInfoBox.query {
            equal(BatchNumberLineInfo_.batchObjectName, batchNumber)
        }
        query.find()
    }

    suspend fun findBatchNumberLineInfosByLineId(lineId: Long): List<BatchNumberLineInfo> = withContext(coroutineScope.coroutineContext) {
        val query = batchNumberLineInfoBox.query {
            equal(BatchNumberLineInfo_.lineId, lineId)
        }
        query.find()
    }

    suspend fun getCountries(organisationId: String): List<Country> = withContext(coroutineScope.coroutineContext) {
        val query = countryBox.query {
            equal(Country_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun getCurrencies(organisationId: String): List<Currency> = withContext(coroutineScope.coroutineContext) {
        val query = currencyBox.query {
            equal(Currency_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun getGLAccounts(organisationId: String): List<GLAccount> = withContext(coroutineScope.coroutineContext) {
        val query = glAccountBox.query {
            equal(GLAccount_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun findGLAccount(organisationId: String, code: String) = withContext(coroutineScope.coroutineContext) {
        val query = glAccountBox.query {
            equal(GLAccount_.ownerId, organisationId)
            equal(GLAccount_.code, code)
        }
        query.findFirst()
    }

    suspend fun getUnitsOfMeasure(organisationId: String): List<UnitOfMeasure> = withContext(coroutineScope.coroutineContext) {
        val query = unitOfMeasureBox.query {
            equal(UnitOfMeasure_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun findUnitsOfMeasureByGroupCode(organisationId: String, groupCode: String): List<UnitOfMeasure> = withContext(coroutineScope.coroutineContext) {
        val query = unitOfMeasureBox.query {
            equal(UnitOfMeasure_.ownerId, organisationId)
            equal(UnitOfMeasure_.unitOfMeasureGroupId, groupCode)
        }
        query.find()
    }

    suspend fun findUnitsOfMeasureByGroupMwId(organisationId: String, unitOfMeasureGroupMwId: Long): List<UnitOfMeasure> = withContext(coroutineScope.coroutineContext) {
        val query = unitOfMeasureBox.query {
            equal(UnitOfMeasure_.ownerId, organisationId)
            equal(UnitOfMeasure_.unitOfMeasureGroupMwId, unitOfMeasureGroupMwId)
        }
        query.find()
    }

    suspend fun findUnitsOfMeasure(organisationId: String, unitOfMeasureGroupMwId: Long, unitOfMeasureMwId: Long) = withContext(coroutineScope.coroutineContext) {
        val query = unitOfMeasureBox.query {
            equal(UnitOfMeasure_.ownerId, organisationId)
            equal(UnitOfMeasure_.unitOfMeasureGroupMwId, unitOfMeasureGroupMwId)
            equal(UnitOfMeasure_.unitOfMeasureMwId, unitOfMeasureMwId)
        }
        query.findFirst()
    }

    suspend fun getUnitOfMeasureGroups(organisationId: String): List<UnitOfMeasureGroup> = withContext(coroutineScope.coroutineContext) {
        val query = unitOfMeasureGroupBox.query {
            equal(UnitOfMeasureGroup_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun getVatCodes(organisationId: String): List<VatCode> = withContext(coroutineScope.coroutineContext) {
        val query = vatCodeBox.query {
            equal(VatCode_.ownerId, organisationId)
        }
        query.find()
    }

    suspend fun findVatCode(organisationId: String, code: String) = withContext(coroutineScope.coroutineContext) {
        val query = vatCodeBox.query {
            equal(VatCode_.ownerId, organisationId)
            equal(VatCode_.code, code)
        }
        query.findFirst()
    }
}
