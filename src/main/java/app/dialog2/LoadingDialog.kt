/*
 * Shows a fixed-width, titleless loading dialog that the user cannot dismiss by touching outside;
 * the layout is inflated in onCreateView, and the key listener and width are applied in onResume.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.R

class LoadingDialog : PriorityDialogFragment() {

    private var loadingView: View? = null

    open val isCancelOnBack = false

    /**
     * Returning true consumes the key; back returns isCancelOnBack, and every other key is left to
     * the dialog.
     */
    private fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            isCancelOnBack
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cortex_loading_dialog, container, false)
        loadingView = view

        // Cancelability is turned off on both the fragment and its dialog.
        isCancelable = false

        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimFade
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Installed in onResume, so it is set again on each resume.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            this@LoadingDialog.onKey(dialog, keyCode, event)
        }
        dialog?.window?.attributes?.let { attributes ->
            attributes.width = (getDimensionPx(resources, R.dimen._1dp) * 162).toInt()
            // Assigning the attributes back makes the window apply the new width.
            dialog?.window?.attributes = attributes
        }
    }

}
