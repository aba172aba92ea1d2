package com.bravozo.model

import com.bravozo.model.database.GLAccount
import com.bravozo.model.database.GLAccount_
import kotlinx.coroutines.CoroutineScope

/**
 * Finds the general ledger account record matching the specified organisation and code.
 * @param organisationId Organisation identifier
 * @param code General ledger account code
 */
internal class FindGLAccountQuery(private val organisationId: String,
                                  private val code: String) : suspend (CoroutineScope) -> GLAccount?
{
    override suspend fun invoke(scope: CoroutineScope): GLAccount? = BravozoStore.glAccountBox.query().equal(GLAccount_.organisationId, organisationId).
        equal(GLAccount_.code, code).build().findFirst()
}
