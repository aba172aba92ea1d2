/*
 * Declares a Retrofit GET that fetches country-code dictionary items, scoped by an organisation
 * header.
 */
package com.bravozo.api

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.model.middleware.SyncDictionaryItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface CountryApi {

    /**
     * The relative path resolves against the Retrofit instance's base URL.
     */
    @GET("objects/country-code")
    fun getCountries(
        @Header(MiddlewareConfig.HEADER_ORGANIZATION) organisationId: String
    ): Call<List<SyncDictionaryItem<String, String>>>
}
