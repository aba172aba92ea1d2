package com.bravozo.model

import com.bravozo.model.database.Country
import com.bravozo.model.database.Country_
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the country records matching the specified organisation. Countries are ordered by name.
 * @param organisationId Organisation identifier
 */
internal class GetCountriesQuery(private val organisationId: String) : suspend (CoroutineScope) -> List<Country>
{
    override suspend fun invoke(scope: CoroutineScope): List<Country> = BravozoStore.countryBox.query().equal(Country_.organisationId, organisationId)
        .order(Country_.name).build().find()
}
