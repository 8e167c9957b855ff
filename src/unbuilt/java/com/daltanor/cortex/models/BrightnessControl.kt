package com.daltanor.cortex.models

import android.content.Context
import android.provider.Settings
import app.util.getBrightnessMode
import app.util.setBrightnessMode
import com.daltanor.cortex.exceptions.PermissionNotGrantedException

/**
 * Who controls the screen brightness now, read from the system's brightness mode. Throws
 * PermissionNotGrantedException without write access to system settings.
 */
@Throws(PermissionNotGrantedException::class)
fun getBrightnessControl(context: Context): SettingControl =
    when (context.getBrightnessMode()) {
        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL -> SettingControl.MANUAL
        else -> SettingControl.AUTOMATIC
    }

/**
 * Sets the system's brightness mode to match [control].
 */
@Throws(PermissionNotGrantedException::class)
fun setBrightnessControl(context: Context, control: SettingControl) {
    context.setBrightnessMode(
        when (control) {
            SettingControl.AUTOMATIC -> Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            SettingControl.MANUAL -> Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        }
    )
}
