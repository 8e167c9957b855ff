/*
 * Fragment helpers act through the hosting MainActivity and do nothing under any other host, while
 * a Context helper starts MainActivity.
 */
package app.zenledor

import android.content.Context
import android.content.Intent
import com.daltanor.cortex.ui.base.BaseFragment
import app.dialog2.ViewUtils
import app.ui.extensions.getDimensionPx
import app.util.isMainThread
import app.util.runOnMainThread as postToMain
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.MainActivity

fun BaseFragment.refreshMainScreen() {
    (activity as? MainActivity)?.dismissErrorAndOfflineDialogs()
}

fun Context.openMainActivity() {
    if (!isMainThread()) {
        // Off the main thread, it re-posts itself there and returns.
        postToMain { openMainActivity() }
        return
    }

    val intent = Intent(applicationContext, MainActivity::class.java).apply {
        // Required when the context is not an activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

/**
 * Adds an offset dimension to the cached scale, or uses a fixed fallback dimension when no scale
 * is cached.
 */
fun Context.getTopMarginPx() =
    ViewUtils.getCachedScale(this)?.let {
        it + getDimensionPx(resources, R.dimen.main_viewpager_top_margin_offset)
    } ?: getDimensionPx(resources, R.dimen.deprecated_top_margin)

fun BaseFragment.showMainMessage(msg: String, toastIfNotCurrent: Boolean = true) {
    (activity as? MainActivity)?.apply {
        // Toasts only when toastIfNotCurrent is set and this fragment is not the current one.
        if (toastIfNotCurrent && currentFragment() != this@showMainMessage) {
            showToast(msg, false)
        } else {
            showMessage(msg, false)
        }
    }
}
