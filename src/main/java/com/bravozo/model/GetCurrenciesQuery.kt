package com.bravozo.model

import com.bravozo.model.database.Currency
import com.bravozo.model.database.Currency_
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the currency records matching the specified organisation.
 * @param organisationId Organisation identifier
 */
internal class GetCurrenciesQuery(private val organisationId: String) : suspend (CoroutineScope) -> List<Currency>
{
    override suspend fun invoke(scope: CoroutineScope): List<Currency> = BravozoStore.currencyBox.query().equal(Currency_.organisationId, organisationId)
        .build().find()
}
