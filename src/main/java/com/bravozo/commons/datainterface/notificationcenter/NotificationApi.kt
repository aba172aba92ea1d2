package com.bravozo.commons.datainterface.notificationcenter

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NotificationApi {
    /**
     * Register a device token for push notifications.
     *
     * @param token          Authorization token for the user
     * @param organizationId Organization of the user
     * @param body           FCM token from firebase and the device locale
     */
    @POST("push-notification/register")
    fun registerNotificationsToken(
            @Header("surferauth") token: String,
            @Header("surferorganisationid") organizationId: String,
            @Body body: RegisterTokenRequestBody
    ): Call<ResponseBody>
}
