/*
 * Syncs general-ledger accounts for an organisation. Fetched accounts become GLAccount rows, and
 * on success they are handed with the stored accounts to updateData inside a GlobalScope coroutine
 * that sync waits on.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.Success
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.GLAccount
import com.bravozo.model.updateData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object GLAccountsApiRepository : ApiRepository<GLAccountsApi>(GLAccountsApi::class.java) {
  suspend fun sync(
    organisationId: String,
    onErrorListener: (Throwable) -> Unit
  ) {

    // isPostable is true only when postable is exactly the character 'Y', so 'y' or 'N' both give
    // false.
    val result = api.getGLAccounts(organisationId, appId).enqueue()
        .map { it.map { glAccount ->
          GLAccount(
              organisationId = organisationId,
              code = glAccount.code,
              name = glAccount.name,
              isPostable = glAccount.postable == 'Y') } }

    if (result is Failure) result.error?.let(onErrorListener)
    if (result is Success) {

      // Store exceptions are not caught here, so await rethrows them to the caller instead of
      // reaching onErrorListener.
      GlobalScope.async {

        BravozoStore.glAccountBox.updateData(
            result.data,
            BravozoStore.getGLAccounts(organisationId))
      }.await()

    }
  }
}
