/*
 * Prompts the user to sign in with a dialog holding a background image, a sign-in button and a
 * close icon. newInstance sets the no-title style and dialog theme before the fragment is shown.
 * In the lifecycle, onAttach injects dependencies first, onCreateView inflates the layout and
 * stores rootView, and onViewCreated then binds the images and click handlers that the lazy view
 * fields need. Both buttons end by dismissing the dialog.
 */
package app.ui.cosmeticclaim

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.di.AppComponentHolder
import app.dialog2.PriorityDialogFragment
import app.util.dismissFragmentSafely
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.CortexImageView
import logging.Logger2

class PromptedLoginDialog : PriorityDialogFragment() {

    companion object {
        fun newInstance(): PromptedLoginDialog {
            val dialog = PromptedLoginDialog()
            dialog.setStyle(
                DialogFragment.STYLE_NO_TITLE, R.style.CortexDialog_Medium
            )

            return dialog
        }
    }

    /**
     * Assigned in onCreateView; reading any of the lazy view fields before then throws, because
     * this lateinit property is still unset.
     */
    private lateinit var rootView: View

    private val backgroundImage by lazy { rootView.findViewById<CortexImageView>(R.id.iv_background) }

    private val positiveButton by lazy { rootView.findViewById<Button>(R.id.btn_positive) }
    private val closeImage by lazy { rootView.findViewById<ImageView>(R.id.image_close) }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are ready before any later
        // lifecycle callback.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestFeature has to run before the window's content is set, which is why it
            // happens here as the dialog is created rather than after the view exists.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.fragment_cosmetic_prompted_login_dialog, container, false
        )
        this.rootView = rootView

        dialog?.window?.attributes?.windowAnimations =
            R.style.DialogAnimFade

        // A transparent window background lets the layout's own background image show instead of
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backgroundImage.loadResourceImage(R.drawable.bg_in_app_dialog)

        positiveButton.setOnClickListener(this::onPositiveClick)
        closeImage.setOnClickListener(this::onCloseClick)

    }

    private fun onPositiveClick(view: View) {
        // If the host is not a MainActivity, the safe cast gives null and no sign-in starts; a
        // FeatureNotAvailableException from startSignIn is only logged. In every case the dialog
        // is dismissed afterwards.
        try {
            (activity as? MainActivity)?.startSignIn()
        } catch (e: FeatureNotAvailableException) {
            Logger2.error("PromptedLoginDialog: startSignInFlow - error: ${e.message}")
        }
        this.dismissFragmentSafely()
    }

    private fun onCloseClick(view: View) {
        this.dismissFragmentSafely()
    }
}
