/*
 * Declares a Retrofit GET for one app's batch-number groups, with the organisation id sent as a
 * request header.
 */
package com.bravozo.api

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.model.middleware.SyncBatchNumberGroup
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface BatchNumbersApi {

    /**
     * appId fills the {appId} path segment; nothing is sent until the returned Call is executed or
     * enqueued.
     */
    @GET("{appId}/batch-number")
    fun getBatchNumbers(
        @Header(MiddlewareConfig.HEADER_ORGANIZATION) organisationId: String,
        @Path("appId") appId: String
    ): Call<List<SyncBatchNumberGroup>>
}
