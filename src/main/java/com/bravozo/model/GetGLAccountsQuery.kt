package com.bravozo.model

import com.bravozo.model.database.GLAccount
import com.bravozo.model.database.GLAccount_
import kotlinx.coroutines.CoroutineScope

/**
 * Gets the general ledger account records matching the specified organisation.
 * @param organisationId Organisation identifier
 */
internal class GetGLAccountsQuery(private val organisationId: String) : suspend (CoroutineScope) -> List<GLAccount>
{
    override suspend fun invoke(scope: CoroutineScope): List<GLAccount> = BravozoStore.glAccountBox.query().equal(GLAccount_.organisationId, organisationId)
        .build().find()
}
