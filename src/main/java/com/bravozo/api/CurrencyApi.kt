package com.bravozo.api

import com.bravozo.model.middleware.SyncDictionaryItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface CurrencyApi {

    @GET("dictionaries/currency")
    fun getCurrencies(
        @Header("surferorganisationid") organisationId: String
    ):
            Call<List<SyncDictionaryItem<String, String>>>
}
