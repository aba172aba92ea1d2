package com.bravozo.commons.datainterface.accountmanager

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthenticationApi {
    @POST("authenticate")
    fun authenticate(@Body authorization : AuthenticationRequestBody): Call<AuthenticationResponse>

    @POST("authenticate2")
    fun authenticateEncrypted(@Body authorization : AuthenticationRequestBody): Call<AuthenticationResponse>

    @GET("validate")
    fun validate(@Header("surferauth") token :String, @Header("surferorganisationid") organizationId : String) : Call<ResponseBody>
}
