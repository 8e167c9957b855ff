package common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.daltanor.cortex.widget.TabNavigationView

/**
 * True while a dialog of any DialogFragment in this activity, nested ones included, is showing.
 */
fun FragmentActivity.isAnyDialogShowing(): Boolean = supportFragmentManager.hasShowingDialog()

private fun FragmentManager.hasShowingDialog(): Boolean = fragments.any {
    (it is DialogFragment && it.dialog?.isShowing == true) ||
        (it.isAdded && it.childFragmentManager.hasShowingDialog())
}

/**
 * Height in pixels of the activity's tab bar (the bottom navigation); null while there is none or it is not
 * laid out yet.
 */
fun Activity.bottomNavigationHeight(): Float? =
    findBottomNavigation(window.decorView)?.height?.takeIf { it > 0 }?.toFloat()

private fun findBottomNavigation(view: View): TabNavigationView? = when (view) {
    is TabNavigationView -> view
    is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findBottomNavigation(view.getChildAt(it)) }.firstOrNull()
    else -> null
}
