/*
 * Receives push messages and, while a user is logged in, turns each non-empty data payload into a
 * PushNotification. An adapter class named in the app's manifest meta-data is created once per
 * process by reflection in onCreate. The adapter decides whether a system notification is shown,
 * and can supply its id, title, message, color and tap intent. Without an adapter nothing is
 * shown. Every accepted data message then restarts a delayed sync on the main thread, so a burst
 * of messages collapses into one sync.
 */
package com.bravozo.commons.datainterface.notificationcenter

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.google.firebase.messaging.RemoteMessage

// Also registers new tokens (FirebaseInstanceIdService): only one service can own the messaging action
class PushNotificationsService : FirebaseInstanceIdService() {
    companion object {
        const val ADAPTER_NAME = "com.bravozo.commons.notifications.push.adapter"

        private const val NOTIFICATION_CHANNEL_ID = "push_notification"

        /**
         * Built with applicationContext, not the service, so this static reference never holds a
         * service instance.
         */
        @SuppressLint("StaticFieldLeak")
        private var adapter: BravozoPushNotificationAdapter? = null
        private var NOTIFICATION_LED_ON_TIME = 450
        private var NOTIFICATION_LED_OFF_TIME = 1250
        private var SYNC_DELAY_SECONDS = 5
        private val adapterCreationLock = Any()
        /**
         * Shared by all service instances, so the removal in scheduleSync cancels a sync posted by
         * any of them.
         */
        private val syncHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreate() {
        super.onCreate()
        // Checked twice so that a thread that waited on the lock does not create a second adapter.
        if (adapter == null) {
            synchronized(adapterCreationLock) {
                if (adapter == null) {
                    try {
                        val applicationInfo = packageManager.getApplicationInfo(
                                packageName,
                                PackageManager.GET_META_DATA
                        )
                        // With no meta-data in the manifest, metaData is null, this call throws,
                        // and the catch leaves adapter null.
                        val adapterClassName = applicationInfo.metaData.getString(ADAPTER_NAME)

                        // No class is configured, so adapter stays null and the next onCreate
                        // tries again.
                        if (adapterClassName.isNullOrBlank()) return

                        // The class needs a public constructor taking a Context and must be of the
                        // adapter type; otherwise the exception is printed and adapter stays null.
                        adapter = Class.forName(adapterClassName)
                                .getConstructor(Context::class.java)
                                .newInstance(applicationContext) as BravozoPushNotificationAdapter
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // When logged out, the message is dropped with no notification and no sync.
        if (!BravozoAccountManager.get(this).isUserLoggedIn) {
            return
        }
        val data: Map<String, String> = remoteMessage.data
        if (data.isNotEmpty()) {
            val pushNotification = PushNotification.createFrom(data)
            adapter?.let { adapter ->
                if (adapter.onNotificationReceived(pushNotification)) {
                    // Can show notification
                    initNotificationChannel()
                    // The fallback id is the message id's hash, which is 0 when the id is null;
                    // posting with an id already on screen replaces that notification.
                    NotificationManagerCompat.from(this).notify(
                            adapter.getNotificationId(pushNotification)
                                    ?: remoteMessage.messageId.hashCode(),
                            buildSystemNotification(pushNotification)
                    )
                }
            }
            scheduleSync()
        }
    }

    private fun buildSystemNotification(pushNotification: PushNotification): Notification {
        val title = adapter?.getNotificationTitle(pushNotification) ?: pushNotification.title
        val message = adapter?.getNotificationMessage(pushNotification) ?: pushNotification.message
        val color = adapter?.getNotificationColor(pushNotification) ?: R.color.loginColorPrimary

        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(message)
                        .setSummaryText(title)
                )
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_bravozo_symbol)
                .setColor(ContextCompat.getColor(this, color))
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setLights(ContextCompat.getColor(this, color), NOTIFICATION_LED_ON_TIME, NOTIFICATION_LED_OFF_TIME)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // A tap action is set only when the adapter returns an intent.
        adapter?.getPendingIntent(pushNotification)?.let { builder.setContentIntent(it) }
        return builder.build()
    }

    private fun scheduleSync() {
        // This debounces the sync: messages at 0 s and 3 s cancel the first post and give one sync
        // at 8 s.
        syncHandler.removeCallbacksAndMessages(null)
        syncHandler.postDelayed({
            BravozoAccountManager.get(this).syncManager?.startSyncNow()
        }, SYNC_DELAY_SECONDS * 1000L)
    }

    private fun initNotificationChannel() {
        // Channels exist only from API 26; earlier versions ignore the builder's channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val name = getString(R.string.bravozo_notification_center_channel_title)
        val descriptionText = getString(R.string.bravozo_notification_center_channel_description)

        // This is called before every notify; creating a channel whose id already exists adds no
        // duplicate.
        notificationManager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT
                ).also {
                    it.description = descriptionText
                }
        )
    }
}
