/*
 * OkHttp interceptor that adds the app identifier stored by setApp and a fixed platform header to
 * each request; setApp must run before the first request, and calling it again changes the header
 * for later requests.
 */
package com.bravozo.commons.datainterface.middleware.interceptors

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.Interceptor
import okhttp3.Response

class RequestAppIdentifier : Interceptor {
    private var currentId: String? = null

    fun setApp(app: AppId) {
        currentId = app.mwId
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws before chain.proceed, so nothing is sent without an identifier.
        if (currentId == null)
            throw IllegalArgumentException("App Id has to be specified before making a request! Please use setApp(${AppId::class.java.name})")

        val original = chain.request()
        val requestBuilder = original.newBuilder()
        requestBuilder.header(MiddlewareConfig.HEADER_APP_IDENTIFIER, currentId!!)
        requestBuilder.header("platform", "android")
        requestBuilder.method(original.method(), original.body())

        return chain.proceed(requestBuilder.build())
    }
}
