/*
 * Declares the Retrofit endpoints for authentication: two POST calls that send the same request
 * body and differ only in path, and a GET validation call that sends the token and organization id
 * as headers and returns the raw response body.
 */
package com.bravozo.commons.datainterface.accountmanager

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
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
    fun validate(@Header(MiddlewareConfig.HEADER_TOKEN) token :String, @Header(MiddlewareConfig.HEADER_ORGANIZATION) organizationId : String) : Call<ResponseBody>
}
