/*
 * A bottom-sheet message dialog whose title, subtitle, body, two buttons, style and dismiss rules
 * all live in its arguments Bundle, filled by Factory.create and read back through getters on each
 * access. onCreateView inflates the layout picked by Style and applies the cancel rules, then
 * onViewCreated fills the texts and wires the button clicks. A click records pendingActionId and
 * passes the action id and the arguments to the host activity when it implements ActivityCallback.
 * onDismiss reports explicitDismissActionId only when no button action was recorded and the
 * dismissed flag is unset.
 */
package app.zenledor

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.dialog2.ActivityCallback
import app.dialog2.DialogBehavior
import app.dialog2.ExpandableBottomSheetFragment
import app.ui.extensions.pxToDp
import app.util.enforceTextDirection
import app.util.getScreenMinDimension
import app.util.isDescendantOf
import app.util.normalizeWhitespace
import com.daltanor.cortex.R

open class BottomMessageDialog : ExpandableBottomSheetFragment(), DialogBehavior {

    /**
     * Exposed through DialogBehavior; when true, onDismiss does not send the explicit dismiss
     * action.
     */
    private var dismissed: Boolean = false
    /**
     * Assigned in onCreateView; the lazy view lookups below read it, so using any of them before
     * then throws.
     */
    lateinit var rootView: View
    private val backgroundView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.iv_background)
    }
    private val tvTitle: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_title)
    }
    private val tvSubtitle: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_subtitle)
    }
    private val tvBody: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_body)
    }
    private val btnNegative: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_negative)
    }
    private val btnPositive: Button by lazy {
        rootView.findViewById<Button>(R.id.btn_positive)
    }

    /**
     * Each getter rereads arguments, so values survive recreation; with no arguments the results
     * are null, 0, the black style and allow-dismiss true.
     */
    private val title: String? get() = arguments?.getString(KEY_TITLE)
    private val subtitle: String? get() = arguments?.getString(KEY_SUBTITLE)
    private val bodyText: String? get() = arguments?.getString(KEY_BODY)
    private val negativeText: String? get() = arguments?.getString(KEY_NEGATIVE_TEXT)
    private val positiveText: String? get() = arguments?.getString(KEY_POSITIVE_TEXT)
    private val negativeActionId: Int get() = arguments?.getInt(KEY_NEGATIVE_ACTION_ID, 0) ?: 0
    private val positiveActionId: Int get() = arguments?.getInt(KEY_POSITIVE_ACTION_ID, 0) ?: 0
    private val explicitDismissActionId: Int
        get() = arguments?.getInt(KEY_EXPLICIT_DISMISS_ACTION_ID, 0) ?: 0
    private val style: Style
        get() {
            // A null or unknown name falls back to black: "green" picks the green layout, while
            // "blue" picks black.
            val styleName = arguments?.getString(KEY_STYLE)
            return Style.values().firstOrNull { it.name == styleName } ?: Style.black
        }
    private val isDismissOnScreenRotate: Boolean
        get() = arguments?.getBoolean(KEY_DISMISS_ON_SCREEN_ROTATE) ?: false
    private val isAllowDismiss: Boolean get() = arguments?.getBoolean(KEY_ALLOW_DISMISS) ?: true
    /**
     * Null when the activity does not implement ActivityCallback; then the check in the click
     * handlers is null != false, so the dialog always dismisses.
     */
    private val listener: ActivityCallback? get() = activity as? ActivityCallback
    /**
     * Non-null once a button is clicked, which stops onDismiss from also sending the explicit
     * dismiss action.
     */
    private var pendingActionId: Int? = null

    override fun isDismissed(): Boolean {
        return dismissed
    }

    override fun setDismissed(isDismissed: Boolean) {
        this.dismissed = isDismissed
    }

    open fun onSetup() {}

    // The dialog stays open only when the activity returns false for the action.
    private fun onNegativeClicked(view: View) {
        // Set before the callback runs, so a dismiss during or after it does not also send the
        // explicit dismiss action.
        pendingActionId = negativeActionId
        if (listener?.onDialogAction(negativeActionId, arguments ?: Bundle()) != false) {
            dismissAllowingStateLoss()
        }
    }

    private fun onPositiveClicked(view: View) {
        pendingActionId = positiveActionId
        if (listener?.onDialogAction(positiveActionId, arguments ?: Bundle()) != false) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Null or empty text hides the view with the given visibility (GONE by default); otherwise the
     * text gets its direction enforced and the view becomes visible.
     */
    private fun applyText(view: TextView, text: String?, visibility: Int = View.GONE) {
        view.visibility = if (text.isNullOrEmpty()) visibility else {
            view.text = text.enforceTextDirection()
            View.VISIBLE
        }
    }

    override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction {
        // A null view, or a view that does not descend from this fragment's view, sends focus to
        // the positive button.
        return if (view != null && this.view?.let { view.isDescendantOf(it) } == true) {
            super.resolveKeyAction(view, keyInput)
        } else {
            KeyAction.FocusViewKeyAction(btnPositive)
        }
    }

    /**
     * Caps the width at the smaller screen dimension converted from px to dp, so the sheet fits in
     * either orientation.
     */
    override fun getMaxDialogWidth(): Float {
        requireContext().run {
            return pxToDp(resources, getScreenMinDimension(this))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the bottom-up enter and exit animation on the dialog window; this does nothing if
        // the dialog or its window is null.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimBottomUp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The allow-dismiss flag governs both outside touches and back presses; rootView is set
        // here, before onViewCreated reads any view.
        return inflater.inflate(style.layout, container, false).also {
            dialog?.setCanceledOnTouchOutside(isAllowDismiss)
            isCancelable = isAllowDismiss
            setDismissOnScreenRotate(isDismissOnScreenRotate)
            rootView = it
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Example: the sheet is swiped away with explicitDismissActionId 7 and no button clicked,
        // so action 7 is sent; after a button click, pendingActionId is set and nothing more is
        // sent.
        if (!isDismissed() && explicitDismissActionId != 0 && pendingActionId == null) {
            listener?.onDialogAction(explicitDismissActionId, arguments ?: Bundle())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onSetup()
        applyText(tvTitle, title)
        applyText(tvSubtitle, subtitle)
        // The body uses INVISIBLE when empty, so it still takes its layout space, unlike the other
        // fields, which use GONE.
        applyText(tvBody, bodyText?.normalizeWhitespace(), View.INVISIBLE)
        applyText(btnNegative, negativeText)
        // Listeners are attached only for non-null labels; an empty label hides the button but
        // still attaches its listener.
        if (negativeText != null) {
            btnNegative.setOnClickListener { onNegativeClicked(it) }
        }
        applyText(btnPositive, positiveText)
        if (positiveText != null) {
            btnPositive.setOnClickListener { onPositiveClicked(it) }
        }
    }

    /**
     * The stored style string is matched against these constant names, so callers must pass
     * "green" or "black" exactly.
     */
    private enum class Style(@LayoutRes val layout: Int) {
        green(R.layout.dialog_bottom_message_green),
        black(R.layout.dialog_bottom_message_black)
    }

    companion object Factory {
        /**
         * Bundle keys shared by create and the argument getters above.
         */
        private val KEY_TITLE = "EXTRA_TITLE"
        private val KEY_SUBTITLE = "EXTRA_SUBTITLE"
        private val KEY_BODY = "EXTRA_BODY"
        private val KEY_POSITIVE_ACTION_ID = "EXTRA_POSITIVE_ACTION_ID"
        private val KEY_POSITIVE_TEXT = "EXTRA_POSITIVE_TEXT"
        private val KEY_NEGATIVE_ACTION_ID = "EXTRA_NEGATIVE_ACTION_ID"
        private val KEY_NEGATIVE_TEXT = "EXTRA_NEGATIVE_TEXT"
        private val KEY_ALLOW_DISMISS = "EXTRA_ALLOW_DISMISS"
        private val KEY_EXPLICIT_DISMISS_ACTION_ID = "EXTRA_EXPLICIT_DISMISS_ACTION_ID"
        private val KEY_STYLE = "EXTRA_STYLE"
        private val KEY_DISMISS_ON_SCREEN_ROTATE = "EXTRA_IS_DISMISS_ON_SCREEN_ROTATE"

        /**
         * Writes every option into the caller's extras, which become the arguments; any other keys
         * the caller put in extras are therefore passed on to onDialogAction too.
         */
        fun create(
            extras: Bundle,
            title: String,
            subtitle: String? = null,
            body: String? = null, positiveActionId: Int = 0,
            positiveText: String,
            negativeActionId: Int = 0,
            negativeText: String? = null,
            allowDismiss: Boolean = true,
            explicitDismissActionId: Int = 0,
            style: String? = null,
            dismissOnScreenRotate: Boolean = false,
        ): BottomMessageDialog {
            return BottomMessageDialog().apply {
                setStyle(STYLE_NORMAL, R.style.DialogBottomStyle)
                extras.putString(KEY_TITLE, title)
                // Subtitles with more than two line breaks are collapsed
                val subtitleChar = subtitle?.count { it == '\n' } ?: 0
                extras.putString(KEY_SUBTITLE, if (subtitleChar > 2) subtitle?.normalizeWhitespace() else subtitle)
                extras.putString(KEY_BODY, body)
                extras.putInt(KEY_POSITIVE_ACTION_ID, positiveActionId)
                extras.putString(KEY_POSITIVE_TEXT, positiveText)
                extras.putInt(KEY_NEGATIVE_ACTION_ID, negativeActionId)
                extras.putString(KEY_NEGATIVE_TEXT, negativeText)
                extras.putBoolean(KEY_ALLOW_DISMISS, allowDismiss)
                extras.putInt(KEY_EXPLICIT_DISMISS_ACTION_ID, explicitDismissActionId)
                extras.putBoolean(KEY_DISMISS_ON_SCREEN_ROTATE, dismissOnScreenRotate)
                extras.putString(KEY_STYLE, style)
                arguments = extras
            }
        }
    }
}
