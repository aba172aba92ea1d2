package com.bravozo.api

import com.bravozo.model.middleware.SyncDictionaryItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface CountryApi {

    @GET("objects/country-code")
    fun getCountries(
        @Header("surferorganisationid") organisationId: String
    ): Call<List<SyncDictionaryItem<String, String>>>
}
