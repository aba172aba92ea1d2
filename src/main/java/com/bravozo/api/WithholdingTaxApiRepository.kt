/*
 * Fetches the app's withholding taxes from the remote API and, on success, passes them to
 * updateData on the local withholding-tax box; failures are reported to the given listener.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.Success
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.updateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object WithholdingTaxApiRepository :
        ApiRepository<WithholdingTaxApi>(WithholdingTaxApi::class.java) {

    suspend fun sync(onErrorListener: (Throwable) -> Unit) {
        val result = api.getWithholdingTaxes(appId).enqueue()
        if (result is Failure) {
            // A failure that carries no error is dropped without calling the listener.
            result.error?.let { onErrorListener(it) }
        }
        if (result is Success) {
            val taxes = result.data
            withContext(Dispatchers.Default) {
                BravozoStore.withholdingTaxBox.updateData(taxes)
            }
        }
    }
}
