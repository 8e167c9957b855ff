/*
 * Shows a bottom-sheet message dialog whose texts, action ids, layout style and dismiss rules are
 * all stored in the fragment arguments Bundle that newInstance fills; each getter reads that
 * Bundle again on every access. onCreateView inflates the layout for the style and applies the
 * cancel rules, onViewCreated fills the views and wires the buttons, and onDismiss reports a
 * dismiss action if no button was chosen. Button and dismiss actions go to the host activity when
 * it implements DialogActionListener, with the action id and the arguments Bundle. rootView must
 * be assigned in onCreateView before any lazy view field is read.
 */
package com.daltanor.cortex.ui.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.pxToDp
import com.daltanor.cortex.ui.base.BaseBottomSheetDialog
import com.daltanor.cortex.ui.base.DialogActionListener
import com.daltanor.cortex.utils.enforceTextDirection
import com.daltanor.cortex.utils.getScreenSmallestWidthPx
import com.daltanor.cortex.utils.isAncestorOf

open class BottomMessageDialog : BaseBottomSheetDialog() {

    companion object {
        private const val EXTRA_TITLE: String = "EXTRA_TITLE"
        private const val EXTRA_SUBTITLE: String = "EXTRA_SUBTITLE"
        private const val EXTRA_BODY: String = "EXTRA_BODY"
        private const val EXTRA_POSITIVE_ACTION_ID: String = "EXTRA_POSITIVE_ACTION_ID"
        private const val EXTRA_POSITIVE_TEXT: String = "EXTRA_POSITIVE_TEXT"
        private const val EXTRA_NEGATIVE_ACTION_ID: String = "EXTRA_NEGATIVE_ACTION_ID"
        private const val EXTRA_NEGATIVE_TEXT: String = "EXTRA_NEGATIVE_TEXT"
        private const val EXTRA_ALLOW_DISMISS: String = "EXTRA_ALLOW_DISMISS"
        private const val EXTRA_EXPLICIT_DISMISS_ACTION_ID: String =
            "EXTRA_EXPLICIT_DISMISS_ACTION_ID"
        private const val EXTRA_STYLE: String = "EXTRA_STYLE"
        private const val EXTRA_IS_DISMISS_ON_SCREEN_ROTATE: String =
            "EXTRA_IS_DISMISS_ON_SCREEN_ROTATE"

        /**
         * Writes into the caller's own extras Bundle and installs it as the arguments, so any
         * extra keys the caller put there come back in every callback. An action id of 0 means
         * that action is not set, and a null style falls back to the black layout.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(
            extras: Bundle,
            title: String,
            subtitle: String? = null,
            body: String? = null,
            positiveActionId: Int = 0,
            positiveText: String,
            negativeActionId: Int = 0,
            negativeText: String? = null,
            allowDismiss: Boolean = true,
            explicitDismissActionId: Int = 0,
            style: String? = null,
            isDismissOnScreenRotate: Boolean = false
        ): BottomMessageDialog {
            return BottomMessageDialog().apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogBottomStyle)
                extras.putString(EXTRA_TITLE, title)
                extras.putString(EXTRA_SUBTITLE, subtitle)
                extras.putString(EXTRA_BODY, body)
                extras.putInt(EXTRA_POSITIVE_ACTION_ID, positiveActionId)
                extras.putString(EXTRA_POSITIVE_TEXT, positiveText)
                extras.putInt(EXTRA_NEGATIVE_ACTION_ID, negativeActionId)
                extras.putString(EXTRA_NEGATIVE_TEXT, negativeText)
                extras.putBoolean(EXTRA_ALLOW_DISMISS, allowDismiss)
                extras.putInt(EXTRA_EXPLICIT_DISMISS_ACTION_ID, explicitDismissActionId)
                extras.putBoolean(EXTRA_IS_DISMISS_ON_SCREEN_ROTATE, isDismissOnScreenRotate)
                extras.putString(EXTRA_STYLE, style)
                arguments = extras
            }
        }
    }

    /**
     * Lookup matches the style string exactly against these lowercase names, so "green" selects
     * the green layout while "Green" or an unknown value falls back to black.
     */
    private enum class DialogStyle(@LayoutRes val layout: Int) {
        green(R.layout.dialog_bottom_message_green),
        black(R.layout.dialog_bottom_message_black),
    }

    /**
     * Stays null until a button is clicked; onDismiss uses it to avoid reporting a dismiss action
     * after a button action.
     */
    private var selectedActionId: Int? = null
    /**
     * When set to true by outside code, onDismiss skips the explicit dismiss callback.
     */
    var isDismissedAutomatically: Boolean = false

    lateinit var rootView: View

    /**
     * These lazy lookups run on first access and keep the first view found, so they need rootView
     * to be assigned already.
     */
    private val ivBackground: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_background) }
    private val tvTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val tvSubtitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_subtitle) }
    private val tvBody: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_body) }
    private val btnNegative: Button by lazy { rootView.findViewById<Button>(R.id.btn_negative) }
    private val btnPositive: Button by lazy { rootView.findViewById<Button>(R.id.btn_positive) }

    /**
     * Sets the fallback visibility first and shows the view only for non-empty text: a null body
     * becomes INVISIBLE and keeps its space, while a null title becomes GONE.
     */
    private fun applyText(view: TextView, text: String?, visibility: Int = View.GONE) {
        view.visibility = visibility
        if (!text.isNullOrEmpty()) {
            view.text = text.enforceTextDirection()
            view.visibility = View.VISIBLE
        }
    }

    private val body get() = arguments?.getString(EXTRA_BODY)
    private val callbackListener get() = activity as? DialogActionListener
    private val dialogStyle: DialogStyle
        get() {
            val style = arguments?.getString(EXTRA_STYLE)
            return DialogStyle.values().firstOrNull { it.name == style } ?: DialogStyle.black
        }
    /**
     * Returns 0 when no arguments are set, which onDismiss treats as no dismiss action.
     */
    private val explicitDismissActionId
        get() = arguments?.getInt(EXTRA_EXPLICIT_DISMISS_ACTION_ID) ?: 0
    private val negativeActionId get() = arguments?.getInt(EXTRA_NEGATIVE_ACTION_ID) ?: 0
    private val negativeText get() = arguments?.getString(EXTRA_NEGATIVE_TEXT)
    private val positiveActionId get() = arguments?.getInt(EXTRA_POSITIVE_ACTION_ID) ?: 0
    private val positiveText get() = arguments?.getString(EXTRA_POSITIVE_TEXT)
    private val subtitle get() = arguments?.getString(EXTRA_SUBTITLE)
    private val title get() = arguments?.getString(EXTRA_TITLE)
    private val _isDismissOnScreenRotate
        get() = arguments?.getBoolean(EXTRA_IS_DISMISS_ON_SCREEN_ROTATE) ?: false
    /**
     * Defaults to true, so a dialog without arguments can be cancelled.
     */
    private val allowDismiss get() = arguments?.getBoolean(EXTRA_ALLOW_DISMISS) ?: true

    /**
     * Hook called at the start of onViewCreated, before the texts are applied.
     */
    open fun onBeforeViewCreated() {}

    /**
     * Events from views outside this dialog's view tree, or with no view, are not handled
     * normally; instead focus is moved to the positive button.
     */
    override fun dispatchKeyEvent(view: View?, keyInput: KeyInput): KeyAction {
        return if (view != null && this.view?.isAncestorOf(view) == true) {
            super.dispatchKeyEvent(view, keyInput)
        } else {
            KeyAction.RequestFocus(btnPositive)
        }
    }

    /**
     * Caps the sheet width at the screen's smallest width in dp, so the limit stays the same in
     * portrait and landscape.
     */
    override fun getMaxWidthDp(): Float = requireContext().run {
        val screenWidthPx = getScreenSmallestWidthPx()
        resources.pxToDp(screenWidthPx)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in newInstance because the dialog window only exists once the
        // fragment is attached and created.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimBottomUp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Must come before any lazy view field is read.
        rootView = inflater.inflate(dialogStyle.layout, container, false)

        // When allowDismiss is false, both an outside touch and back are blocked from cancelling
        // the sheet.
        dialog?.setCanceledOnTouchOutside(allowDismiss)
        isCancelable = allowDismiss

        isDismissOnScreenRotate = _isDismissOnScreenRotate

        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the dismiss action only if the dismiss was not automatic, a dismiss id other
        // than 0 was given, and no button action was already recorded.
        if (!isDismissedAutomatically && explicitDismissActionId != 0 && selectedActionId == null) {
            callbackListener?.onDialogActionClicked(
                explicitDismissActionId,
                arguments ?: Bundle()
            ) ?: Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onBeforeViewCreated()
        applyText(tvTitle, title)
        applyText(tvSubtitle, subtitle)
        // A missing body stays INVISIBLE rather than GONE, so the layout keeps its space.
        applyText(tvBody, body, View.INVISIBLE)

        applyText(btnNegative, negativeText)
        // The listener is attached only when the text is non-null; an empty text leaves the button
        // hidden but still wired.
        negativeText?.let {
            btnNegative.setOnClickListener {
                // Recorded before the callback so the onDismiss that follows does not also send
                // the dismiss action.
                selectedActionId = negativeActionId
                // Dismisses unless the listener returns false; with no listener the result is
                // null, which is not false, so the dialog closes.
                if (callbackListener?.onDialogActionClicked(negativeActionId, arguments ?: Bundle()) != false) {
                    dismissAllowingStateLoss()
                }
            }
        }

        applyText(btnPositive, positiveText)
        positiveText?.let {
            btnPositive.setOnClickListener {
                selectedActionId = positiveActionId

                // Same rule as the negative button: a false result keeps the dialog open, while
                // true or no listener dismisses it.
                if (callbackListener?.onDialogActionClicked(positiveActionId, arguments ?: Bundle()) != false) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
