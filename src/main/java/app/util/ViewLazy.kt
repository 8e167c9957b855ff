package app.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Looks the view up in the activity's layout on first use and keeps it; a missing id gives null.
 */
fun <T : View> viewLazy(activity: Activity, @IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { activity.findViewById<T>(id) }
