package com.bravozo.commons.datainterface.middleware.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class RequestAuthenticator(private val currentToken: String?) : Interceptor {
    var currentOrganizationId: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        if (currentToken != null)
            requestBuilder.header("surferauth", currentToken)
        if (currentOrganizationId != null && original.header("surferorganisationid") == null)
            requestBuilder.header("surferorganisationid", currentOrganizationId!!)
        requestBuilder.method(original.method(), original.body())
        return chain.proceed(requestBuilder.build())
    }

}
