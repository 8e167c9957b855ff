/*
 * Deletes the notification channels listed as deprecated in resources, then records metadata for
 * the default and gaming-session channels, keyed by the channel id read from resources. init must
 * run before the two lateinit ids are read, or reading them throws; until then findChannelMeta
 * returns null.
 */
package com.daltanor.cortex.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.daltanor.cortex.R

object CortexNotificationChannels {
    @JvmStatic
    lateinit var DEFAULT_NOTIFICATION_CHANNEL_ID: String
    @JvmStatic
    lateinit var SESSION_NOTIFICATION_CHANNEL_ID: String

    const val DEFAULT_NOTIFICATION_ID = 1337
    const val SESSION_MESSAGE_NOTIFICATION_ID = 1
    const val SESSION_TRACKER_NOTIFICATION_ID = 55404

    /**
     * Filled only by init, and calling init again replaces the entries for the same ids.
     */
    private val channelMapping = mutableMapOf<String, ChannelMeta>()
    @JvmStatic
    fun findChannelMeta(id: String) = channelMapping[id]

    fun init(ctx: Context) {
        val notifManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Remove channels that are no longer used by the app
        val deletedChannelIds = ctx.resources.getStringArray(R.array.deprecated_notification_channel_ids)
        deletedChannelIds
        .forEach {
            // deleteNotificationChannel exists only from API 26 (O), so older devices skip the
            // deletion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifManager.deleteNotificationChannel(it)
            }
        }

        DEFAULT_NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.default_notification_channel_id)
        // Pairs the channel id with its display-name resource and the notification id used on that
        // channel.
        channelMapping[DEFAULT_NOTIFICATION_CHANNEL_ID] = ChannelMeta(
            DEFAULT_NOTIFICATION_CHANNEL_ID,
            R.string.default_notification_channel_name,
            DEFAULT_NOTIFICATION_ID
        )

        SESSION_NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.gaming_session_notification_channel_id)
        // The session channel maps to the tracker id 55404, not to
        // SESSION_MESSAGE_NOTIFICATION_ID.
        channelMapping[SESSION_NOTIFICATION_CHANNEL_ID] = ChannelMeta(
            SESSION_NOTIFICATION_CHANNEL_ID,
            R.string.gaming_session_notification_channel_name,
            SESSION_TRACKER_NOTIFICATION_ID
        )
    }
}
