/*
 * Builds the shared pieces for middleware calls: base URL strings, an OkHttp client and a Gson
 * instance. Base URLs join the host, either the app's mwId or the common segment, and a version,
 * and always end with a slash so relative endpoint paths resolve beneath them. The client applies
 * one timeout value to connect, read and write, adds the caller's interceptors in order, then a
 * logging interceptor last. The Gson instance handles Joda date types, accepts caller adapters,
 * and only reads or writes fields marked with @Expose.
 */
package com.bravozo.commons.datainterface.middleware

import androidx.core.util.Pair

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.middleware.converters.DateTimeConverter
import com.bravozo.commons.datainterface.middleware.converters.LocalDateConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.DateTime
import org.joda.time.LocalDate

object MiddlewareConfig {

    private const val SLASH = '/'
    private const val DOT = '.'
    private const val HTTPS = "https:"
    private const val DOMAIN = "backend.example"
    private const val COMMON_ID = "common"

    /**
     * Keys of the header
     */
    const val HEADER_ORGANIZATION = "surferorganisationid"
    const val HEADER_TOKEN = "surferauth"
    const val HEADER_EXPIRATION_DATE = "surferTokenExpiresOn"
    const val HEADER_APP_IDENTIFIER = "appid"
    const val HEADER_COMPRESSION = "accept-encoding: gzip,deflate"

    /**
     * Format of all date time strings received from middleware
     */
    private const val DATE_FORMAT_ISO8601_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    // The JVM system property bravozo.middleware.url, when set, replaces the host.
    private val HOST get() = System.getProperty("bravozo.middleware.url") ?: "https://api.backend.example"

    fun getBaseUrl(appId: AppId, version: String): String =
        "$HOST/${appId.mwId}$SLASH$version$SLASH"

    fun getCommonBaseUrl(version: String): String =
        "$HOST/$COMMON_ID/$version$SLASH"

    /**
     * Computed on each access and always 60; it is the default timeout for buildHttpClient.
     */
    private val TIMEOUT_SECONDS_RELEASE get() = 60

    fun buildHttpClient(
        enableLogging: Boolean = false,
        timeoutSecs: Int = TIMEOUT_SECONDS_RELEASE,
        vararg customInterceptors: Interceptor?
    ): OkHttpClient {
        val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(timeoutSecs.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutSecs.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeoutSecs.toLong(), TimeUnit.SECONDS)

        // Null entries are skipped, and the rest are added in array order, ahead of the logging
        // interceptor, so the logs show requests as changed by these interceptors.
        customInterceptors.forEach { interceptor ->
            interceptor?.let {
                httpClientBuilder.addInterceptor(it)
            }
        }

        val loggingInterceptor = HttpLoggingInterceptor()
        // Logging is never switched off: BODY logs headers and bodies, while BASIC logs only
        // request and response lines.
        loggingInterceptor.level = if (enableLogging) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.BASIC
        }

        httpClientBuilder.addInterceptor(loggingInterceptor)
        return httpClientBuilder.build()
    }

    fun buildGsonConverter(vararg customTypeAdapters: Pair<Type, Any>): Gson {

        // Leniency lets Gson accept slightly malformed JSON, and the Expose filter means fields
        // without that annotation are skipped in both directions.
        val gsonBuilder: GsonBuilder = GsonBuilder()
            .setLenient()
            .setDateFormat(DATE_FORMAT_ISO8601_STRING)
            .registerTypeAdapter(
                DateTime::class.java,
                DateTimeConverter()
            )
            .registerTypeAdapter(
                LocalDate::class.java,
                LocalDateConverter()
            )
            .excludeFieldsWithoutExposeAnnotation()
        if (customTypeAdapters.isNotEmpty()) {
            // Each pair maps a type to its adapter object, registered after the built-in date
            // adapters.
            customTypeAdapters.forEach { pair ->
                gsonBuilder.registerTypeAdapter(pair.first, pair.second)
            }
        }
        return gsonBuilder.create()
    }
}
