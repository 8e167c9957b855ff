package app.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import com.daltanor.cortex.exceptions.PermissionNotGrantedException

/**
 * Whether the app has notification policy access, which it needs to change the ringer mode and the
 * Do Not Disturb filter. The access does not exist below Android 6, so it is never granted there.
 */
fun Context.isNotificationPolicyAccessGranted(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted

val Context.hasNotificationPolicyAccess: Boolean
    get() = isNotificationPolicyAccessGranted()

/** Opens the system screen where the user grants notification policy (Do Not Disturb) access. */
fun Context.openNotificationPolicySettings() {
    // NEW_TASK lets this start from a non-Activity Context.
    startActivity(
        Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * The device's ringer mode and Do Not Disturb interruption filter. Each read and write needs
 * notification policy access and throws [PermissionNotGrantedException] without it.
 */
object DndSettings {
    fun isNotificationPolicyGranted(context: Context): Boolean = context.isNotificationPolicyAccessGranted()

    @Throws(PermissionNotGrantedException::class)
    fun getRingerMode(context: Context): Int = audioManager(context).ringerMode

    @Throws(PermissionNotGrantedException::class)
    fun setRingerMode(context: Context, ringerMode: Int) {
        audioManager(context).ringerMode = ringerMode
    }

    @Throws(PermissionNotGrantedException::class)
    fun getInterruptionFilter(context: Context): Int = notificationManager(context).currentInterruptionFilter

    @Throws(PermissionNotGrantedException::class)
    fun setInterruptionFilter(context: Context, interruptionFilter: Int) {
        notificationManager(context).setInterruptionFilter(interruptionFilter)
    }

    private fun checkPermission(context: Context) {
        if (!context.isNotificationPolicyAccessGranted()) {
            throw PermissionNotGrantedException("Notification policy (ringer) access not granted")
        }
    }

    private fun audioManager(context: Context): AudioManager {
        checkPermission(context)
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private fun notificationManager(context: Context): NotificationManager {
        checkPermission(context)
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
