package com.bravozo.model

import com.bravozo.model.database.VatCode
import com.bravozo.model.database.VatCode_
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the value added tax code record matching the specified organisation and code.
 * @param organisationId Organisation identifier
 * @param code VAT code
 */
internal class FindVatCodeQuery(private val organisationId: String,
                                private val code: String) : suspend (CoroutineScope) -> VatCode?
{
    override suspend fun invoke(scope: CoroutineScope): VatCode? = BravozoStore.vatCodeBox.query().equal(VatCode_.organisationId, organisationId).
        equal(VatCode_.code, code).build().findFirst()
}
