package com.bravozo.commons.datainterface.notificationcenter

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.R
import com.bravozo.purchasesso.middleware.PushNotificationsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    // Google Play services starts the messaging service with the message or the new token
    private fun deliver(intent: Intent) =
        Robolectric.buildService(PushNotificationsService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun messageWithKnownActionPostsANotificationAndRequestsASync() {
        CommonsTestHost.signIn(app, pushAdapter = PushNotificationsAdapter::class.java)

        deliver(Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("action", "PURCHASE_ORDER_APPROVED").putExtra("id", "42")
            .putExtra("title", "Approved").putExtra("body", "Your order was approved")
            .putExtra("organisationId", "bravozo-nl").putExtra("google.message_id", "m-1"))

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Approved", notifications[0].extras.getString("android.title"))
        assertEquals("Your order was approved", notifications[0].extras.getString("android.text"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val status = ShadowContentResolver.getStatus(CommonsTestHost.account(app), app.getString(R.string.sync_content_authority))
        assertTrue(status.syncRequests > 0)
    }

    @Test
    fun newTokenRegistersTheDevice() {
        CommonsTestHost.signIn(app, pushAdapter = PushNotificationsAdapter::class.java)

        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))

        // the app's start registered the device's current token already
        waitFor { CommonsTestHost.middleware.pushRegistrations.any { it.get("token").asString == "token-2" } }
        val registration = CommonsTestHost.middleware.pushRegistrations.first { it.get("token").asString == "token-2" }
        assertEquals("android", registration.get("platform").asString)
        assertEquals("bravozo-nl", registration.get("organisationId").asString)
    }
}
