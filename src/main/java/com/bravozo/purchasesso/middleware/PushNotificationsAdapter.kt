/*
 * Gives the shared push notification adapter app-specific behaviour: every notification opens
 * MainActivity on a fresh back stack and uses the app's primary colour resource.
 */
package com.bravozo.purchasesso.middleware

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.TaskStackBuilder

import com.bravozo.commons.datainterface.notificationcenter.BravozoPushNotificationAdapter
import com.bravozo.commons.datainterface.notificationcenter.PushNotification
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.main.MainActivity

class PushNotificationsAdapter(context: Context) : BravozoPushNotificationAdapter(context) {
    override fun getPendingIntent(notification: PushNotification): PendingIntent {
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent,
        // which is updated in place rather than created anew.
        return TaskStackBuilder.create(context)
                .addNextIntent(Intent(context, MainActivity::class.java))
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)!!
    }

    override fun getNotificationColor(notification: PushNotification): Int {
        return R.color.colorPrimary
    }

}
