/*
 * OkHttp interceptor that adds the token fixed at construction and, once currentOrganizationId is
 * set, an organization header to each request; a null token sends no token header.
 */
package com.bravozo.commons.datainterface.middleware.interceptors

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.Interceptor
import okhttp3.Response

class RequestAuthenticator(private val currentToken: String?) : Interceptor {
    var currentOrganizationId: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        if (currentToken != null)
            requestBuilder.header(MiddlewareConfig.HEADER_TOKEN, currentToken)
        // An organization header already on the request, such as one from a Retrofit @Header
        // parameter, takes precedence over currentOrganizationId.
        if (currentOrganizationId != null && original.header(MiddlewareConfig.HEADER_ORGANIZATION) == null)
            requestBuilder.header(MiddlewareConfig.HEADER_ORGANIZATION, currentOrganizationId!!)
        requestBuilder.method(original.method(), original.body())
        return chain.proceed(requestBuilder.build())
    }

}
