/*
 * Gson-mapped set of device settings tied to an optional package name. It covers radios, touch
 * vibration, fps, brightness, ringer mode and interruption filter. Every field is nullable and
 * defaults to null, and Gson skips null fields by default when writing.
 */
package com.daltanor.cortex.models

import android.app.NotificationManager
import android.media.AudioManager
import com.google.gson.annotations.SerializedName

class Profile(
    @SerializedName(value = "package_name")
    var packageName: String? = null,
    @SerializedName(value = "wifi") var wifi: Boolean? = null,
    @SerializedName(value = "bt") var bt: Boolean? = null,
    @SerializedName(value = "vibrate_on_touch") var vibrateOnTouch: Boolean? = null,
    @SerializedName(value = "fps") var fps: Boolean? = null,
    @SerializedName("brightness_percentage")
    var brightnessPercentage: Float? = null,
    @SerializedName("brightness_control")
    var brightnessControl: SettingControl? = null,

    @SerializedName(value = "ringer_mode") var ringerMode: Int? = null,
    @SerializedName(value = "interruption_filter") var interruptionFilter: Int? = null,
) {
    companion object {
        /**
         * This is a getter, so each access builds a new Profile, and callers can change its var
         * fields without affecting later reads. Ringer mode is silent and the interruption filter
         * allows only alarms.
         */
        val seldaRelEnabledProfile: Profile
            get() = Profile(
                wifi = true,
                bt = true,
                vibrateOnTouch = true,
                fps = true,
                brightnessPercentage = 1f,
                brightnessControl = SettingControl.MANUAL,
                ringerMode = AudioManager.RINGER_MODE_SILENT,
                interruptionFilter = NotificationManager.INTERRUPTION_FILTER_ALARMS
            )
    }
}
