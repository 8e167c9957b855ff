/*
 * Shows a full-screen message and hands each button tap to a callback listener, passing that
 * button's action id and the fragment arguments. newInstance puts the message data and an optional
 * limit count into the arguments. onViewCreated reads the data back, binds it to the message view
 * with this fragment as listener, or dismisses when none is found. Each button handler closes the
 * dialog unless the listener returns false.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment

class SilverEarnedDialogFragment : BaseFullScreenDialogFragment(),
    FullscreenMessageView.Listener {

    companion object {
        @JvmStatic
        fun newInstance(
            fullscreenMessageUiData: FullscreenMessageUiData,
            limitCount: Int? = null
        ): SilverEarnedDialogFragment {
            val bundle = bundleOf(
                "bundle_key_full_screen_dialog_data" to fullscreenMessageUiData
            )
            // The limit count is written only when given, so the key is absent from the arguments
            // rather than holding a default value.
            if (limitCount != null) {
                bundle.putInt(EXTRA_LIMIT_PERCENT, limitCount)
            }
            val args = bundle
            val dialog = SilverEarnedDialogFragment().apply {
                arguments = args
                // Setting the field here lets getDismissActionId answer before onViewCreated has
                // read the arguments.
                this.fullscreenMessageUiData = fullscreenMessageUiData
            }
            return dialog
        }

        const val EXTRA_LIMIT_PERCENT = "EXTRA_LIMIT_PERCENT"
    }

    private var fullscreenMessageUiData: FullscreenMessageUiData? = null
    override fun getDismissActionId(): Int? {
        return fullscreenMessageUiData?.dismissActionId
    }

    /**
     * requireView throws if read before the view exists, so first use must come no earlier than
     * onViewCreated.
     */
    private val fullScreenMessageView by lazy { requireView().findViewById<FullscreenMessageView>(R.id.fullscreen_message_view)!! }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_modularity, container, false)
    }

    override fun onDismissButtonClicked(view: View) {
        // With no listener the call yields null, and null != false is true, so the dialog closes;
        // it stays open only when the listener returns false. Missing data sends id 0.
        if (callbackListener?.onDialogActionClicked(
                fullscreenMessageUiData?.dismissActionId ?: 0,
                arguments ?: Bundle()
            ) != false
        ) {
            dismissAllowingStateLoss()
        }
    }

    override fun onNegativeButtonClicked(view: View) {
        if (callbackListener?.onDialogActionClicked(
                fullscreenMessageUiData?.negativeActionId ?: 0,
                arguments ?: Bundle()
            ) != false
        ) {
            dismissAllowingStateLoss()
        }
    }

    override fun onPositiveButtonClicked(view: View) {
        if (callbackListener?.onDialogActionClicked(
                fullscreenMessageUiData?.positiveActionId ?: 0,
                arguments ?: Bundle()
            ) != false
        ) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The data is read from the arguments rather than the field, so it is found again after
        // recreation from saved state, when the field starts as null.
        val messageUiData =
            arguments?.getParcelable<FullscreenMessageUiData>("bundle_key_full_screen_dialog_data") as? FullscreenMessageUiData
        if (messageUiData != null) {
            fullscreenMessageUiData = messageUiData
            fullScreenMessageView.setFullScreenUiData(messageUiData, this)
        } else {
            dismiss()
        }
    }
}
