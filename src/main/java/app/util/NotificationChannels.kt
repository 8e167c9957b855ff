/*
 * Keeps channel metadata keyed by channel id, filled by createChannels from string resources after
 * it deletes the channel ids listed as deprecated. It does not register system channels itself;
 * Context.notify calls getChannel only when the system has no channel for a notification's id, and
 * builds one from that metadata. createChannels must run before the id fields are read.
 */
package app.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.daltanor.cortex.R

object NotificationChannels {
        /**
         * Only createChannels writes this map; a repeated call overwrites entries with the same id
         * but never removes ids that are no longer in resources.
         */
        private val channels = mutableMapOf<String, ChannelMeta>()

        @JvmStatic
        fun getChannel(id: String): ChannelMeta? = channels[id]

        /** The default channel's id (set by createChannels). */
        @JvmStatic
        fun getDefaultChannelId(): String = DEFAULT_NOTIFICATION_CHANNEL_ID

        /**
         * Reading any of these three before createChannels has run throws
         * UninitializedPropertyAccessException, and so does getDefaultChannelId.
         */
        @JvmStatic
        lateinit var DEFAULT_NOTIFICATION_CHANNEL_ID: String
        @JvmStatic
        lateinit var SESSION_NOTIFICATION_CHANNEL_ID: String
        @JvmStatic
        lateinit var PERMISSION_MSG_NOTIFICATION_CHANNEL_ID: String

        fun createChannels(ctx: Context) {
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Clean up deprecated channels (At least 8.0+)
            ctx.resources.getStringArray(R.array.deprecated_notification_channel_ids)
                    .toList()
                    .forEach {
                        // Channel deletion exists only from API 26, so older devices skip every
                        // listed id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.deleteNotificationChannel(it)
                        }
                    }

            // Default notification channel
            DEFAULT_NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.default_notification_channel_id)
            channels[DEFAULT_NOTIFICATION_CHANNEL_ID] = ChannelMeta(DEFAULT_NOTIFICATION_CHANNEL_ID, R.string.default_notification_channel_name, 1337)

            // Session
            SESSION_NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.gaming_session_notification_channel_id)
            channels[SESSION_NOTIFICATION_CHANNEL_ID] = ChannelMeta(SESSION_NOTIFICATION_CHANNEL_ID, R.string.gaming_session_notification_channel_name, 55404)

            // Permission
            PERMISSION_MSG_NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.permissions_notification_channel_id)
            channels[PERMISSION_MSG_NOTIFICATION_CHANNEL_ID] = ChannelMeta(
                PERMISSION_MSG_NOTIFICATION_CHANNEL_ID,
                R.string.permissions_notification_channel_name,
                8000,
                true,
                null,
                null
            )
        }
    }
