/*
 * Lists one organisation's VAT codes for BravozoStore.getVatCodes, as a suspend function object
 * that withContext can run.
 */
package com.bravozo.model

import com.bravozo.model.database.VatCode
import com.bravozo.model.database.VatCode_
import kotlinx.coroutines.CoroutineScope

internal class GetVatCodesQuery(private val organisationId: String)
    : suspend (CoroutineScope) -> List<VatCode> {

    /**
     * Matches organisationId exactly and sorts by name, giving an empty list when none match. The
     * scope goes unused.
     */
    override suspend fun invoke(scope: CoroutineScope): List<VatCode> = BravozoStore.vatCodeBox
            .query()
            .equal(VatCode_.organisationId, organisationId)
            .order(VatCode_.name)
            .build()
            .find()
}
