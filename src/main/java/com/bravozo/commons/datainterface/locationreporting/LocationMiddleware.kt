package com.bravozo.commons.datainterface.locationreporting

import android.location.Location
import com.bravozo.commons.datainterface.middleware.ErrorParser
import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.ResponseBody
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LocationMiddleware {

    private val locationApi: LocationApi
    private val errorParser: ErrorParser

    init {
        val gson = MiddlewareConfig.buildGsonConverter()

        locationApi = Retrofit.Builder()
            .baseUrl(MiddlewareConfig.getCommonBaseUrl("1.20.132.16"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(MiddlewareConfig.buildHttpClient())
            .build()
            .create(LocationApi::class.java)

        errorParser = ErrorParser(gson)
    }

    fun report(token: String, organizationId: String, location: Location) {
        val requestBody = LocationReportRequestBody(
            location.latitude,
            location.longitude,
            location.accuracy,
            DateTime(location.time).withZone(DateTimeZone.UTC)
        )

        locationApi.postLocation(token, organizationId, requestBody).enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                        try {
                            errorParser.detectError(response)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) = Unit
                }
        )
    }
}
