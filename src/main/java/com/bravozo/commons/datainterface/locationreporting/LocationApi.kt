package com.bravozo.commons.datainterface.locationreporting

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LocationApi {
    @POST("user/location")
    fun postLocation(
        @Header(MiddlewareConfig.HEADER_TOKEN) token: String,
        @Header(MiddlewareConfig.HEADER_ORGANIZATION) organizationId: String,
        @Body body: LocationReportRequestBody
    ): Call<ResponseBody>
}
