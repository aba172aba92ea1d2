/*
 * Sends Firebase token registrations to the notification backend through a Retrofit client. Its
 * HTTP client includes an interceptor that carries the app set by setApp. A registration builds a
 * language-country tag from the locale and queues the call. Errors that the parser finds are only
 * printed, and network failures are ignored.
 */
package com.bravozo.commons.datainterface.notificationcenter

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.middleware.ErrorParser
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import com.bravozo.commons.datainterface.middleware.interceptors.RequestAppIdentifier
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class NotificationMiddleware {
    private val appIdInterceptor = RequestAppIdentifier()
    private val gson = MiddlewareConfig.buildGsonConverter()
    private val notificationApi = Retrofit.Builder()
            .baseUrl(MiddlewareConfig.getCommonBaseUrl("1.20.132.16"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(MiddlewareConfig.buildHttpClient(false, customInterceptors = *arrayOf(appIdInterceptor)))
            .build()
            .create(NotificationApi::class.java)

    private val errorParser = ErrorParser(gson)

    fun setApp(app: AppId) = appIdInterceptor.setApp(app)

    fun registerFirebaseToken(token: String, organizationId: String, firebaseToken: String, locale: Locale) {
        // An empty country becomes null so that listOfNotNull drops it. For example, "en" with
        // "US" gives "en-US", and "en" with no country gives "en".
        val country = locale.country.let { if (it.isNotEmpty()) it else null }
        val finalLocale = listOfNotNull(locale.language, country).joinToString("-")

        val body = RegisterTokenRequestBody(firebaseToken, finalLocale)
        val request = notificationApi.registerNotificationsToken(token, organizationId, body)

        // enqueue returns at once, and the callbacks run later, when the request finishes.
        request.enqueue(
            object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                    // Exceptions from detectError are caught and printed so they do not escape the
                    // callback.
                    try {
                        errorParser.detectError(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

                }
            }
        )

    }

}
