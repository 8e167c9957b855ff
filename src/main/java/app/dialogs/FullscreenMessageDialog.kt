package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageUiData
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageView
import app.dialog2.FullscreenDialog

/**
 * Full screen dialog that uses a [FullscreenMessageView] to show its content.
 *
 * The positive, negative and back clicks pass the matching action id of the UI data to the
 * dialog host, and the dialog dismisses itself unless the host returns `false`.
 * Subclasses can override the click callbacks to change this.
 */
open class FullscreenMessageDialog : FullscreenDialog(), FullscreenMessageView.FullscreenMessageListener {

    /**
     * Valid only once the view exists, from onViewCreated on.
     */
    private val fullscreenMessageView by lazy {
        requireView().findViewById<FullscreenMessageView>(R.id.full_screen_message_view)
    }

    private var uiData: FullscreenMessageUiData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_fullscreen_modularity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this key the view stays unbound and uiData keeps the value set by newInstance.
        arguments
            ?.getParcelable<FullscreenMessageUiData>("bundle_key_full_screen_dialog_data")
            ?.also { content ->
                uiData = content
                fullscreenMessageView.bind(content, this)
            }
    }

    override fun onPositiveClick(view: View) {
        val handled = host?.onDialogAction(
            uiData?.positiveActionId ?: 0,
            arguments ?: Bundle()
        )
        // Only an explicit false from the host keeps the dialog open. No host (null) dismisses
        // too.
        if (handled != false) {
            dismissAllowingStateLoss()
        }
    }

    override fun onNegativeClick(view: View) {
        val handled = host?.onDialogAction(
            uiData?.negativeActionId ?: 0,
            arguments ?: Bundle()
        )
        if (handled != false) {
            dismissAllowingStateLoss()
        }
    }

    override fun onBackClick(view: View) {
        val handled = host?.onDialogAction(
            uiData?.backActionId ?: 0,
            arguments ?: Bundle()
        )
        if (handled != false) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Create fragment instance.
         *
         * @param fullscreenMessageUiData The UI data which will be bound to the dialog.
         * @param launchMeta Optional game launch meta.
         */
        fun newInstance(
            fullscreenMessageUiData: FullscreenMessageUiData,
            launchMeta: GameLaunchMeta? = null
        ): FullscreenMessageDialog {
            val args = bundleOf("bundle_key_full_screen_dialog_data" to fullscreenMessageUiData)

            if (launchMeta != null) {
                // Kept in the arguments, so the host receives it with every action.
                args.putParcelable("EXTRA_GAME_LAUNCH_META", launchMeta)
            }
            return FullscreenMessageDialog().apply {
                arguments = args
                // Set directly so it is present before onViewCreated. A recreated dialog reads it
                // back from the arguments.
                uiData = fullscreenMessageUiData
            }
        }
    }
}
