/*
 * Reads and writes the system brightness mode as a SettingControl through Settings.System.
 */
package com.daltanor.cortex.models

import android.content.Context
import android.provider.Settings

/*
 * The screen brightness mode of the system settings as a [SettingControl]. Writing needs the
 * WRITE_SETTINGS permission.
 */

fun getBrightnessControl(context: Context): SettingControl =
    when (Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1)) {
        // Any other stored value, including the -1 default returned when the setting is absent,
        // reads as AUTOMATIC.
        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL -> SettingControl.MANUAL
        else -> SettingControl.AUTOMATIC
    }

fun setBrightnessControl(context: Context, control: SettingControl) {
    // The when is used as a value with no else, so a new SettingControl entry will not compile
    // until it is mapped here.
    val mode = when (control) {
        SettingControl.AUTOMATIC -> Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        SettingControl.MANUAL -> Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
    }
    Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
}
