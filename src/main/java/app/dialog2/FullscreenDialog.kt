/*
 * Turns the priority dialog into a titleless full-screen dialog with a fade animation: the theme
 * is set in onCreate, the title is removed in onCreateDialog, and the animation is set once the
 * activity exists.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.R

/**
 * Consumes entire available window
 */
open class FullscreenDialog : PriorityDialogFragment() {

    /**
     * Null when the activity does not implement ActivityCallback.
     */
    protected val host: ActivityCallback?
        get() = activity as? ActivityCallback

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Has to come before any content is set on the window.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    companion object
}
