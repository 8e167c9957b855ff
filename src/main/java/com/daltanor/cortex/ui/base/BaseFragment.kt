/*
 * Base fragment with rotation helpers backed by ActivityUtils, and toast methods that can be
 * called from any thread and quietly give up when the fragment or its activity is gone.
 */
package com.daltanor.cortex.ui.base

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.GameUtils
import com.daltanor.cortex.utils.ScreenRotation
import com.daltanor.cortex.utils.isMainThread
import com.daltanor.cortex.utils.runOnUiThread
import com.daltanor.cortex.utils.toSingleLine
import timber.log.Timber as KLog

open class BaseFragment : Fragment() {

    val screenRotation: ScreenRotation
        get() = ActivityUtils.getScreenRotation(requireContext())

    val isPortrait: Boolean
        get() = ActivityUtils.isPortrait(requireContext())

    val isLandscape: Boolean
        get() = ActivityUtils.isLandscape(requireContext())

    /**
     * The toast, prefixed with '*', appears only when GameUtils reports the tester badge app
     * installed. Otherwise, or without a context, the message goes to the warning log.
     */
    fun debugToast(msg: CharSequence, isShort: Boolean = false) {
        val c = context
        if (c != null && GameUtils.isTesterBadgeAppInstalled(c)) {
            toast("*$msg", isShort)
        } else {
            KLog.w(msg.toString())
        }
    }

    fun toast(msg: CharSequence, isShort: Boolean = false) {
        if (isDetached || !isAdded) {
            KLog.v("toast: cannot show toast: $msg")
        } else {
            if (!isMainThread()) {
                // Re-posts the whole call to the UI thread, so the attachment check runs again
                // there.
                runOnUiThread {
                    toast(msg, isShort)
                }
            } else {
                // A destroyed or finishing activity gets no toast. A BaseActivity host shows the
                // toast itself; any other host gets a platform Toast on the application context,
                // with the text made single-line.
                activity?.takeIf { !it.isDestroyed && !it.isFinishing }?.let { act ->
                    if (act is BaseActivity) {
                        act.toast(msg, isShort)
                    } else {
                        Toast.makeText(act.applicationContext, msg.toString().toSingleLine(), if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
