package com.daltanor.cortex.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.DrawableRes
import app.util.NotificationHelper

/**
 * Builds and posts the app's system notifications. Channels are created on first use from the
 * ones CortexNotificationChannels registered.
 */
object NotificationUtils {

    @JvmStatic
    fun createNotification(
        context: Context,
        channelId: String,
        title: String?,
        text: String?,
        contentIntent: PendingIntent?,
        @DrawableRes smallIcon: Int,
        largeIcon: Bitmap?,
        bigPicture: Bitmap?,
        expandLargeToBig: Boolean,
        vibrationPattern: LongArray?,
        autoCancel: Boolean
    ): Notification = NotificationHelper.build2(
        context,
        channelId,
        title,
        text,
        contentIntent,
        smallIcon,
        largeIcon,
        bigPicture,
        expandLargeToBig,
        vibrationPattern,
        autoCancel
    )

    /**
     * From Android 8 the notification's channel is created first when it does not exist yet,
     * named from its registered meta (or after its id when none is registered), with the given
     * importance.
     */
    @JvmStatic
    fun notifyNotification(context: Context, notification: Notification, importance: Int, notificationId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = notification.channelId
            if (channelId != null && manager.getNotificationChannel(channelId) == null) {
                val name = CortexNotificationChannels.findChannelMeta(channelId)
                    ?.let { context.getString(it.name) }
                    ?: channelId
                manager.createNotificationChannel(NotificationChannel(channelId, name, importance))
            }
        }
        manager.notify(notificationId, notification)
    }
}
