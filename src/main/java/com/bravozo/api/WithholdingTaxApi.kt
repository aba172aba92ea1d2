package com.bravozo.api

import com.bravozo.model.database.WithholdingTax
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Interface for interacting with withholding tax data from the API.
 */
interface WithholdingTaxApi {

	/**
	 * Retrieves a list of withholding taxes from the API.
	 *
	 * @param appId the app id needed for the request
	 * @return a [Call] object that will asynchronously fetch and return a [List] of [WithholdingTax] objects
	 */
	@GET("{appId}/withholding-tax-code")
	fun getWithholdingTaxes(@Path("appId") appId: String): Call<List<WithholdingTax>>
}
