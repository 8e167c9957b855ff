/*
 * Builds Android notifications through NotificationCompat in two independent styles. build2 takes
 * a ready PendingIntent and directly controls the small and large icons, big picture, color,
 * vibration defaults and ongoing state. In the build pair, the Intent version wraps its intent in
 * an activity PendingIntent and hands off to the PendingIntent version. That version always
 * auto-cancels, uses the notification_icon color resource and supports sub text. In all three, a
 * null or empty title or text is left unset rather than set to an empty string.
 */
package app.util

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R

object NotificationHelper {
    fun build2(
        context: Context,
        channelId: String,
        title: String?,
        text: String?,
        intent: PendingIntent?,
        @DrawableRes smallIcon: Int,
        largeIcon: Bitmap? = null,
        bigPicture: Bitmap? = null,
        useBigPictureAsIcon: Boolean = false,
        vibratePattern: LongArray? = null,
        autoCancel: Boolean = false,
        @ColorInt color: Int? = null,
        ongoing: Boolean = false
    ): Notification {
        // The notification alerts only on the first post of an id. With a custom vibratePattern,
        // the vibrate flag is cleared from DEFAULT_ALL so only the custom pattern is requested,
        // while the other defaults stay on.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setOnlyAlertOnce(true)
                .setAutoCancel(autoCancel)
                .setVibrate(vibratePattern)
                .setDefaults(
                    if (vibratePattern != null) Notification.DEFAULT_ALL and Notification.DEFAULT_VIBRATE.inv()
                    else Notification.DEFAULT_ALL
                )

        // TextUtils.isEmpty treats null and "" alike, so neither one sets a title.
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title)
        }

        if (!TextUtils.isEmpty(text)) {
            notificationBuilder.setContentText(text)
        }

        // A null color falls back to the notification_icon color resource.
        notificationBuilder.setColor(
            color ?: ContextCompat.getColor(context, R.color.notification_icon)
        )

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon)
        }
        // With useBigPictureAsIcon, the picture also becomes the collapsed large icon, replacing
        // any largeIcon. The expanded style gets largeIcon through bigLargeIcon, and that value
        // may be null.
        if (bigPicture != null) {
            if (useBigPictureAsIcon) {
                notificationBuilder.setLargeIcon(bigPicture)
            }
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .bigLargeIcon(largeIcon))
        }

        if (intent != null) {
            notificationBuilder.setContentIntent(intent)
        }

        // Ongoing is always set explicitly and defaults to false.
        notificationBuilder.setOngoing(ongoing)

        return notificationBuilder.build()
    }

    /**
     * [build] for a plain intent: it is opened through an activity PendingIntent.
     */
    fun build(
        context: Context,
        channelId: String,
        title: String?,
        description: String?,
        intent: Intent,
        @DrawableRes icon: Int,
        imageBitmap: Bitmap? = null,
        subText: String? = null,
        shouldVibrate: Boolean = true,
        vibrationPattern: LongArray? = null,
        onlyAlertOnce: Boolean = true
    ): Notification = build(
        context, channelId, title, description,
        PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ),
        icon, imageBitmap, subText, shouldVibrate, vibrationPattern, onlyAlertOnce
    )

    /**
     * A notification with [description] as its text, [imageBitmap] as an expanded big picture and
     * [subText] under it. [vibrationPattern] is used only when [shouldVibrate]; otherwise it does
     * not vibrate. With [onlyAlertOnce] false every repost under the same id alerts again. Tapping
     * it opens [intent] and clears it.
     */
    fun build(
        context: Context,
        channelId: String,
        title: String?,
        description: String?,
        intent: PendingIntent?,
        @DrawableRes icon: Int,
        imageBitmap: Bitmap? = null,
        subText: String? = null,
        shouldVibrate: Boolean = true,
        vibrationPattern: LongArray? = null,
        onlyAlertOnce: Boolean = true
    ): Notification {
        // Unlike build2, auto-cancel is always on and no defaults are set. The vibration is the
        // given pattern only when shouldVibrate is true; otherwise none is set.
        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon))
                .setVibrate(if (shouldVibrate) vibrationPattern else null)
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title)
        }
        if (!TextUtils.isEmpty(description)) {
            builder.setContentText(description)
        }
        // subText is set even when empty, since only null is checked here.
        if (subText != null) {
            builder.setSubText(subText)
        }
        if (imageBitmap != null) {
            // Unlike build2, the bitmap is used only as the big picture and never as a large icon.
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
        }
        if (intent != null) {
            builder.setContentIntent(intent)
        }
        return builder.build()
    }
}
