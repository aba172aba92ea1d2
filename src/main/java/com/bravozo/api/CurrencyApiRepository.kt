/*
 * Fetches an organisation's currencies from the API, turns each into a Currency row tagged with
 * that organisation, and on success hands them with the stored rows to updateData on a background
 * dispatcher. Errors from the request or the store go to onErrorListener.
 */
package com.bravozo.api

import android.util.Log
import com.bravozo.extensions.Failure
import com.bravozo.extensions.Success
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.Currency
import com.bravozo.model.updateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CurrencyApiRepository : ApiRepository<CurrencyApi>(CurrencyApi::class.java) {

  suspend fun sync(
    organisationId: String,
    onErrorListener: (Throwable) -> Unit
  ) {

    // Each API item's id becomes the row's code and its value becomes the name.
    val result = api.getCurrencies(organisationId).enqueue()
        .map { it.map { currency -> Currency(organisationId = organisationId, code = currency.id, name = currency.value) } }

    // A Failure whose error is null is dropped without calling the listener.
    if (result is Failure) result.error?.let(onErrorListener)
    if (result is Success) {
      // Store reads and writes run on Dispatchers.Default, and any exception there is logged and
      // passed to the listener rather than thrown.
      withContext(Dispatchers.Default) {
        try {
          val dbCurrencies = BravozoStore.getCurrencies(organisationId)
          BravozoStore.currencyBox.updateData(
              result.data,
              dbCurrencies)
        } catch (e: Exception) {
          Log.e(CurrencyApiRepository::class.simpleName, "Error retrieving currencies from DB", e)
          onErrorListener(e)
        }
      }
    }
  }
}
