package com.bravozo.api

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.model.middleware.SyncVatCode
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Interface for interacting with VAT code data from the API.
 */
interface VatCodeApi {

	/**
	 * Retrieves the VAT codes.
	 *
	 * @param organisationId the organisation id sent in the surferorganisationid header
	 * @param appId the app id needed for the request
	 * @return a [Call] object containing a [List] of [SyncVatCode] objects
	 */
	@GET("{appId}/vat-code")
	fun getVatCodes(@Header(MiddlewareConfig.HEADER_ORGANIZATION) organisationId: String, @Path("appId") appId: String): Call<List<SyncVatCode>>
}
