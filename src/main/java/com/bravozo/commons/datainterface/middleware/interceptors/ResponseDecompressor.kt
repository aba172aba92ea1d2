/*
 * Unzips gzip-encoded response bodies inside this interceptor and, while enabled is false, removes
 * the request header named by MiddlewareConfig.HEADER_COMPRESSION before sending; enabled is a
 * public var, so changing it affects later requests.
 */
package com.bravozo.commons.datainterface.middleware.interceptors

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.GzipSource
import okio.Okio

class ResponseDecompressor(var enabled: Boolean = true) : Interceptor {
    companion object {
        /**
         * Keeps the text before the first colon; a string without a colon is kept whole.
         */
        private val HEADER_ACCEPT_ENCODING = MiddlewareConfig.HEADER_COMPRESSION.substringBefore(":")
        private const val HEADER_CONTENT_ENCODING = "Content-Encoding"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        if (!enabled) {
            val headers = request.headers().newBuilder().removeAll(HEADER_ACCEPT_ENCODING).build()
            request = request.newBuilder().headers(headers).build()
        }

        var response = chain.proceed(request)
        response.body()?.let { responseBody ->
            val encodingHeader = response.header(HEADER_CONTENT_ENCODING)
            // make sure the Content-Encoding is "gzip"
            if (encodingHeader != null && encodingHeader == "gzip") {
                val gzipStreamBody = GzipSource(responseBody.source())
                // Both headers describe the compressed bytes; the -1 below tells RealResponseBody
                // that the decompressed length is unknown.
                val headers = response.headers().newBuilder().removeAll(HEADER_CONTENT_ENCODING).removeAll("Content-Length").build()
                response = response.newBuilder()
                        .headers(headers)
                        .body(RealResponseBody(headers["Content-Type"], -1L, Okio.buffer(gzipStreamBody)))
                        .build()
            }
        }

        return response
    }
}
