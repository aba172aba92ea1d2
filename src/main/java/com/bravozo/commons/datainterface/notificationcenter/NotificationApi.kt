package com.bravozo.commons.datainterface.notificationcenter

import com.bravozo.commons.datainterface.middleware.MiddlewareConfig
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Callers pass the organization header explicitly, and RequestAuthenticator keeps it. A token
 * passed here is replaced when the authenticator holds its own token.
 */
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
            @Header(MiddlewareConfig.HEADER_TOKEN) token: String,
            @Header(MiddlewareConfig.HEADER_ORGANIZATION) organizationId: String,
            @Body body: RegisterTokenRequestBody
    ): Call<ResponseBody>
}
