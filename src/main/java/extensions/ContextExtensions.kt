package extensions

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * True when the app is built debuggable (android:debuggable / a debug build type).
 */
fun Context.isDebuggable(): Boolean =
    (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
