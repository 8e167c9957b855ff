/*
 * Groups a channel id, a string resource for its name, and a default notification id.
 */
package com.daltanor.cortex.utils

import androidx.annotation.StringRes

data class ChannelMeta(
    val id: String,
    @StringRes
    val name: Int,
    val defaultNotificationId: Int
)
