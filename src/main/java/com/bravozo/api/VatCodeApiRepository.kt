/*
 * Downloads an organisation's VAT codes, keeps only those flagged as input or output tax, and maps
 * each to a VatCode row. A missing name falls back to the code, and a missing rate falls back to
 * zero. A failure goes to the listener, and a success writes the rows to the store on
 * Dispatchers.Default.
 */
package com.bravozo.api

import com.bravozo.extensions.Failure
import com.bravozo.extensions.Success
import com.bravozo.extensions.enqueue
import com.bravozo.model.BravozoStore
import com.bravozo.model.updateData
import com.bravozo.model.database.VatCode
import com.bravozo.model.middleware.SyncVatCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal

object VatCodeApiRepository : ApiRepository<VatCodeApi>(VatCodeApi::class.java) {

	suspend fun sync(organisationId: String, onErrorListener: (Throwable) -> Unit) {
		api
			.getVatCodes(organisationId = organisationId, appId = appId)
			.enqueue()
			.let { result ->
				result.map { vatCodes ->
					vatCodes.filter { vatCode: SyncVatCode -> vatCode.isInputTax || vatCode.isOutputTax }
				}.let {
					// A Failure passes through unchanged, and only a Success is rebuilt with
					// mapped rows.
					when (it) {
						is Failure -> it
						is Success -> Success(
							it.data.map { vatCode: SyncVatCode ->
								VatCode(
									organisationId = organisationId,
									code = vatCode.code,
									name = vatCode.name ?: vatCode.code,
									rate = vatCode.rate ?: BigDecimal.ZERO,
									type = when {
										// A code flagged as both input and output tax becomes
										// INPUT because it is tested first; after the filter
										// above, the else branch is not reached.
										vatCode.isInputTax -> VatCode.Type.INPUT
										vatCode.isOutputTax -> VatCode.Type.OUTPUT
										else -> throw IllegalStateException()
									}
								)

							}
						)
					}
				}
			}.also {
				if (it is Failure)
					it.error?.let(onErrorListener)
			}.also {
				if (it is Success) {
					val vatCodes = it.data
					// The sync suspends until the store write on the Default dispatcher has
					// finished.
					withContext(Dispatchers.Default) {
						BravozoStore.vatCodeBox.updateData(vatCodes, BravozoStore.getVatCodes(organisationId))
					}
				}
			}
	}
}
