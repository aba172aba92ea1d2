package com.bravozo.api

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.commons.datainterface.middleware.interceptors.RequestAppIdentifier
import com.bravozo.commons.datainterface.middleware.interceptors.RequestAuthenticator
import com.bravozo.commons.datainterface.middleware.interceptors.ResponseDecompressor
import com.bravozo.model.BravozoStore
import com.bravozo.purchasesso.PurchaseTestHost
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The reference data the purchase app itself never syncs: library calls, made with a Retrofit built as the app's
// Middleware.init builds it.
@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class)
class ApiRepositoriesAppTest {

    private val org = "bravozo-nl"

    private fun remote(list: String) = PurchaseTestHost.middleware.org(org).getAsJsonArray(list).map { it.asJsonObject }

    private fun List<JsonObject>.codes(key: String) = map { it.get(key).asString }.sorted()

    @Test
    fun `currencies, units of measure, batch numbers and withholding taxes sync into their boxes`() {
        val app = PurchaseTestHost.app
        val authenticator = RequestAuthenticator(BravozoAccountManager[app].token).apply { currentOrganizationId = org }
        val retrofit = Retrofit.Builder()
            .baseUrl(MiddlewareConfig.getBaseUrl(AppId.PURCHASE, app.getVersion()))
            .addConverterFactory(GsonConverterFactory.create(app.gson))
            .client(MiddlewareConfig.buildHttpClient(false, 60, authenticator, ResponseDecompressor(true),
                RequestAppIdentifier().apply { setApp(AppId.PURCHASE) }))
            .build()
        listOf(CurrencyApiRepository, UnitsOfMeasureApiRepository, BatchNumbersRepository, WithholdingTaxApiRepository)
            .forEach { it.init(retrofit, AppId.PURCHASE.mwId) }

        val errors = ArrayList<Throwable>()
        // Retrofit answers on the main thread, which the test runs meanwhile
        val syncs = GlobalScope.async(Dispatchers.IO) {
            CurrencyApiRepository.sync(org) { errors += it }
            UnitsOfMeasureApiRepository.sync(org) { errors += it }
            BatchNumbersRepository.sync(org) { errors += it }
            WithholdingTaxApiRepository.sync { errors += it }
        }
        waitFor(PurchaseTestHost.TIMEOUT) { syncs.isCompleted }

        assertEquals(emptyList<Throwable>(), errors)
        val groups = remote("unitOfMeasureGroups").map { it.getAsJsonObject("value") }
        runBlocking {
            assertEquals(remote("currencies").codes("id"), BravozoStore.getCurrencies(org).map { it.code }.sorted())
            assertEquals(groups.codes("unitOfMeasureGroupCode"), BravozoStore.getUnitOfMeasureGroups(org).map { it.code }.sorted())
            assertEquals(groups.flatMap { it.getAsJsonArray("unitsOfMeasure").map { unit -> unit.asJsonObject } }.codes("unitOfMeasureCode"),
                BravozoStore.getUnitsOfMeasure(org).map { it.code }.sorted())
            assertEquals(remote("batchNumbers").codes("batchNumber"), BravozoStore.getBatchNumbers(org).map { it.batchNumber }.sorted())
        }
        assertEquals(remote("withholdingTaxCodes").codes("code"), BravozoStore.withholdingTaxBox.all.map { it.code }.sorted())
    }
}
