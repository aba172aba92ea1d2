/*
 * Base class for apps that shape how push notifications look and act. Subclasses must supply the
 * PendingIntent for a notification, and may override its title, message, id, color resource and
 * the Boolean returned on receipt.
 */
package com.bravozo.commons.datainterface.notificationcenter

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.ColorRes
import androidx.core.app.TaskStackBuilder
import com.bravozo.commons.datainterface.R

abstract class BravozoPushNotificationAdapter(context: Context) {
    /**
     * Only the application context is kept, so the adapter does not hold on to an Activity.
     */
    protected val context = context.applicationContext


    open fun getNotificationTitle(notification: PushNotification): String? = notification.title
    open fun getNotificationMessage(notification: PushNotification): String? = notification.message
    open fun getNotificationId(notification: PushNotification): Int? = null

    @ColorRes
    open fun getNotificationColor(notification: PushNotification): Int? = R.color.loginColorPrimary

    /**
     * Starts DefaultActivity through a task stack with request code 0. FLAG_UPDATE_CURRENT makes
     * repeated calls update the same PendingIntent, and FLAG_IMMUTABLE stops receivers from
     * changing its intent.
     */
    protected inline fun <reified DefaultActivity : Activity> getDefaultPendingIntent(): PendingIntent =
        TaskStackBuilder.create(context).addNextIntent(Intent(context, DefaultActivity::class.java))
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!

    abstract fun getPendingIntent(notification: PushNotification): PendingIntent

    open fun onNotificationReceived(notification: PushNotification): Boolean = true

}
