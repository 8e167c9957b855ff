package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.daltanor.cortex.ui.main.MainActivity
import logging.Logger2 as Logger
import java.util.Random
import kotlin.math.absoluteValue

/**
 * Helper function to cancel notification with notifications Id
 *
 * @notificationId notification Id to cancel
 *
 */
fun Context.cancelNotifications(vararg notificationIds: Int) {
    notificationIds.forEach { notificationId ->
        notificationManager.cancel(notificationId)
    }
}

/**
 * Helper function to create contentPendingIntent that opens MainActivity
 */
fun Context.createContentIntent(deepLink: String? = null): PendingIntent? {
    return try {
        // A random request code keeps each PendingIntent distinct. Otherwise FLAG_UPDATE_CURRENT
        // would replace the extras of an earlier one built from the same intent.
        val mainPendingIntent = Random().nextInt().absoluteValue
        val rootIntent = Intent(this, MainActivity::class.java)
        if (deepLink != null) {
            val data = parseDeepLinkParams(deepLink)
            rootIntent.putExtras(data)
        }
        // Any failure, including in deep-link parsing, is logged and returns null.
        PendingIntent.getActivity(
                this,
                mainPendingIntent,
                rootIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    } catch (e: Throwable) {
        Logger.error(e)
        null
    }
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Notify a system notification, a helper method
 *
 * @param notification notification
 * @param importance importance of the notification channel
 * @param notificationId notificationId
 */
fun Context.notify(notification: Notification, importance: Int, notificationId: Int) {
    val manager = notificationManager
    // Create notification channels
    if (DeviceUtils.isOreoOrLater && notification.channelId != null) {
        // Reuses an existing channel. Otherwise it builds one from the registered ChannelMeta, or
        // names it "?" when no meta is registered for the id.
        val existing = manager.getNotificationChannel(notification.channelId)
        // Create notificationChannels if null
        val channel = existing ?: NotificationChannels.getChannel(notification.channelId)?.let { channelMeta ->
            NotificationChannel(
                    notification.channelId,
                    getString(channelMeta.nameRes),
                    importance)
                    .apply {
                        if (channelMeta.hasCustomSound) {
                            setSound(channelMeta.soundUri, channelMeta.audioAttributes)
                        }
                    }
        } ?: NotificationChannel(notification.channelId, "?", importance)

        // The requested importance replaces the one on a reused channel before it is registered
        // again.
        channel.importance = importance
        manager.createNotificationChannel(channel)
    }

    // Note: To see notification, adb shell dumpsys notification --noredact
    //       Expand Notification > List > Notification Record
    manager.notify(notificationId, notification)
}
