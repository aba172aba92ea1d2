/*
 * Registers this device's Firebase push token with the backend for one user, sending the user's
 * auth token and default organization through a NotificationMiddleware. An app identifier given at
 * construction is passed to the middleware in init, before any registration can run.
 */
package com.bravozo.commons.datainterface.notificationcenter

import com.bravozo.commons.datainterface.AppId
import com.bravozo.commons.datainterface.accountmanager.User
import com.google.firebase.iid.FirebaseInstanceId
import java.util.Locale

class BravozoNotificationCenter internal constructor(private val user: User, app: AppId? = null) {
    private val middleware: NotificationMiddleware = NotificationMiddleware()
    private val firebaseInstanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()

    init {
        if (app != null)
            setApp(app)
    }

    internal fun setApp(app: AppId) = middleware.setApp(app)

    /**
     * With no argument, the current Firebase instance token is used; if Firebase has no token yet,
     * nothing is sent.
     */
    internal fun registerDevice(newToken: String? = null) {
        if (newToken == null) {
            firebaseInstanceId.token?.let { token ->
                middleware.registerFirebaseToken(user.token, user.defaultOrganizationId, token, Locale.getDefault())
            }
        } else {
            middleware.registerFirebaseToken(user.token, user.defaultOrganizationId, newToken, Locale.getDefault())
        }
    }
}
