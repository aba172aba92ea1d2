/*
 * Fetches countries for an organisation, maps each entry to a Country row, reports a failure's
 * error to the listener, and on success hands the rows plus the stored countries to updateData.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.Country
import com.bravozo.model.updateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CountryApiRepository : ApiRepository<CountryApi>(CountryApi::class.java) {

    suspend fun sync(organisationId: String, onErrorListener: (Throwable) -> Unit) {
        api.getCountries(organisationId)
            .enqueue()
            .map {
                // A null value falls back to the id, so every row gets a name.
                it.map { Country(organisationId = organisationId, code = it.id, name = it.value ?: it.id) }
            }
            .also {
                if (it is Failure) it.error?.let { error -> onErrorListener(error) }
            }
            .doOnSuccess {
                withContext(Dispatchers.Default) {
                    BravozoStore.countryBox.updateData(it, BravozoStore.getCountries(organisationId))
                }
            }
    }
}
