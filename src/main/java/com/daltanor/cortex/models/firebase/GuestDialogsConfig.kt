/*
 * Gson-mapped guest reminder settings; the JSON keys name the cooldowns in seconds, alongside a
 * silver threshold for the sign-up reminder.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class GuestDialogsConfig(
    @SerializedName("sign_up_reminder_recurrence_seconds")
    val signUpReminderCooldown: Int,
    @SerializedName("sign_up_reminder_silver_limit")
    val signUpReminderSilverLimit: Int,
    @SerializedName("silver_limit_reminder_recurrence_seconds")
    val silverLimitCooldown: Int,
)
