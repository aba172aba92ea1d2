package com.bravozo.commons.datainterface.locationreporting

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LocationApi {
    @POST("user/location")
    fun postLocation(
        @Header("surferauth") token: String,
        @Header("surferorganisationid") organizationId: String,
        @Body body: LocationReportRequestBody
    ): Call<ResponseBody>
}
