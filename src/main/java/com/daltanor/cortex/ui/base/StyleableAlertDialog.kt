/*
 * Builds a styled alert dialog whose layout comes from the subclass's AlertStyle and whose texts,
 * images, buttons and checkbox come from its DialogContent. onCreateView inflates the layout and
 * stores rootView. The lazy view properties read from rootView, so none may be touched before
 * then. onViewCreated fills the views and wires the clicks. Each button or checkbox change first
 * calls the subclass hook, then reports an action id to the hosting activity when it implements
 * DialogActionListener.
 */
package com.daltanor.cortex.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.applyText
import com.daltanor.cortex.utils.fromHtmlToPlain
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setPaddingPx
import com.daltanor.cortex.utils.toSingleLine
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableLayout

abstract class StyleableAlertDialog : BaseDialogFragment() {
    abstract val dialogContent: DialogContent

    abstract val alertStyle: AlertStyle

    /**
     * Every lazy view below looks itself up in rootView on first access. Reading one before
     * onCreateView throws, because rootView is lateinit.
     */
    val llTitle: ViewGroup by lazy { rootView.findViewById(R.id.ll_title) }

    val ivTitleIconContainer: ViewGroup by lazy { rootView.findViewById(R.id.iv_title_icon_container) }
    val ivTitleIcon: ImageView by lazy { rootView.findViewById(R.id.iv_title_icon) }
    val ivTitleBanner: ImageView by lazy { rootView.findViewById(R.id.iv_title_banner) }
    private val tvTitle1: TextView by lazy { rootView.findViewById(R.id.tv_title_upper) }
    private val tvTitle2: TextView by lazy { rootView.findViewById(R.id.tv_title_bottom) }

    // Picks the title view depending on the title position and hides the other one
    val tvTitle: TextView by lazy {
        // The hiding happens only on the first read, which is normally the applyTextForDialog call
        // in onViewCreated. After that the chosen view is fixed for this instance.
        if (dialogContent.isTitleBelowIcon) {
            tvTitle1.gone()
            tvTitle2.visible()
            tvTitle2
        } else {
            tvTitle2.gone()
            tvTitle1.visible()
            tvTitle1
        }
    }

    val loadableLayout: LoadableLayout by lazy { rootView.findViewById(R.id.loadable_layout_content) }

    val bodyContentLayout: FrameLayout by lazy { rootView.findViewById(R.id.layout_body_content) }

    val ivBackground: ImageView by lazy { rootView.findViewById(R.id.dialog_background) }
    val tvSubtitle: TextView by lazy { rootView.findViewById(R.id.tv_subtitle) }
    val tvBody: TextView by lazy { rootView.findViewById(R.id.tv_body) }

    val buttonsLayout: ViewGroup by lazy { rootView.findViewById(R.id.buttons_layout) }
    val btnPositive: Button by lazy { rootView.findViewById(R.id.btn_positive) }
    val btnNegative: Button by lazy { rootView.findViewById(R.id.btn_negative) }
    val checkBox by lazy { rootView.findViewById<CheckBox>(R.id.cb_option) }
    val scrollview: ScrollView by lazy { rootView.findViewById(R.id.scrollview) }

    /**
     * Removing body view. It removes all other view from {@link bodyContentLayout}
     * and sets body view to be visible.
     */
    fun removeBodyContent() {
        // The children are copied into a list first so removing views does not disturb the
        // sequence being iterated. tvBody is kept so it can be shown again.
        for (view in bodyContentLayout.children.toList()) {
            if (view != tvBody) {
                bodyContentLayout.removeView(view)
            }
        }

        tvBody.visible()
    }

    /**
     * Set body view. It also adds the view to {@link bodyContentLayout}
     * and sets body view to gone state.
     */
    fun setBodyContent(view: View) {
        // Earlier custom views are not removed, so call removeBodyContent first to replace the
        // body rather than stack on it.
        bodyContentLayout.addView(view)
        tvBody.gone()
    }

    /**
     * Apply text for dialog text field. If the screen is in landscape,
     * then a String text is condensed into a single line.
     *
     * @param textView Text view widget to apply the text to
     * @param text Text to be applied to text view widget
     */
    private fun applyTextForDialog(textView: TextView, text: CharSequence) {
        var textTemp = text
        // Only a plain String is condensed; a Spanned or other CharSequence passes through
        // unchanged, so its styling survives in landscape.
        if (textTemp is String) {
            if (ActivityUtils.isLandscape(textView.context)) {
                textTemp = textTemp.toSingleLine()
            }
        }
        textView.applyText(textTemp)
    }

    override fun dispatchKeyEvent(view: View ?, keyInput: KeyInput): KeyAction {
        // Keys for views inside this dialog's own view tree get the base handling. A null view, or
        // one outside the dialog, makes the positive button request focus, pulling focus back into
        // the dialog.
        if (view != null) {
            val root = getView()
            if (root != null && root.isAncestorOf(view)) {
                return super.dispatchKeyEvent(view, keyInput)
            }
        }

        return KeyAction.RequestFocus(btnPositive)
    }

    open fun initCheckBox(checkBox: CheckBox) {
        // Do nothing by default
    }

    open fun onCheckedChanged(checkBox: CheckBox, isChecked: Boolean) {
        // Do nothing by default
    }

    open fun onPositiveButtonClicked() {
        // Do nothing by default
    }

    open fun onNegativeButtonClicked() {
        // Do nothing by default
    }

    /**
     * The key listener set in onResume calls this for every back-key event, down and up alike.
     * Returning true consumes the event; false leaves the dialog's default back handling.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * This is null when the host activity does not implement DialogActionListener. Clicks then
     * only run the subclass hooks, and the buttons still dismiss.
     */
    internal val callbackListener: DialogActionListener?
        get() = activity as? DialogActionListener

    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CortexDialog_Medium)
    }

    override fun onCreateDialog(savedInstanceState: Bundle ?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // This repeats the no-title request on the window itself. It runs inside onCreateDialog,
        // before any content is set, which requestFeature requires.
        dialog.window ?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The attach flag is false because DialogFragment places the view in its dialog itself.
        // The layout must contain every id the lazy properties look up.
        rootView = inflater.inflate(alertStyle.layoutId, container, false)
        dialog?.window ?.attributes ?.windowAnimations = R.style.DialogAnimFade

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume and replaces any previous key listener rather than adding
        // another.
        dialog ?.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> onBackPressed()
                else -> false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle ?) {

        timber.log.Timber.v("onViewCreated: dialogContent=$dialogContent")

        with(dialogContent) {
            with(ivTitleIcon) {
                titleIcon?.let {
                    setImageDrawable(it)
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }
            // The icon container mirrors the icon, so an absent icon leaves no empty frame.
            ivTitleIconContainer.visibility = ivTitleIcon.visibility

            with(ivTitleBanner) {
                titleBanner?.let {
                    setImageDrawable(it)
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }


            // With the title beside the images and no icon or banner, the upper title gets the
            // left padding and the subtitle loses its top padding. With an image present, the
            // title's left padding is zero.
            if (!isTitleBelowIcon) {
                llTitle.visible()

                if (ivTitleIcon.isGone && ivTitleBanner.isGone) {
                    tvTitle1.setPaddingPx(
                        left = resources.resToPx(R.dimen.generic_dialog_title_left_padding)
                    )
                    tvSubtitle.setPaddingPx(top = 0f)
                } else {
                    tvTitle1.setPaddingPx(left = 0f)
                }
            } else {
                if (ivTitleIcon.isGone && ivTitleBanner.isGone) {
                    llTitle.gone()
                }
            }

            applyTextForDialog(tvTitle, titleText)

            // An empty title with no icon or banner hides the whole title row, whichever title
            // position applies.
            if (titleText.isEmpty() && ivTitleBanner.isGone && ivTitleIcon.isGone) {
                llTitle.gone()
            }

            applyTextForDialog(tvSubtitle, subtitle ?: "")
            applyTextForDialog(tvBody, body)

            // With an empty body, the subtitle is repositioned against the title view chosen
            // above.
            if (body.isEmpty()) {
                tvSubtitle.positionRobotoMagazineTextBelow(tvTitle)
            }

            btnPositive.text = positiveBtn.fromHtmlToPlain()
            // A null negative text is passed on as null; otherwise its plain text is wrapped in an
            // underline tag.
            btnNegative.setHtml(negativeBtn ?.let { "<u>${it.fromHtmlToPlain()}</u>" }, 8)
            checkBox.applyText(checkBoxText)
            checkBox.isChecked = checkBoxValue

            // Btn clicks
            btnPositive.setOnClickListener {
                onPositiveButtonClicked()

                // The subclass hook runs before the activity is told. Null means there is no
                // listener.
                val value: Boolean ?= callbackListener ?.onDialogActionClicked(
                    dialogContent.positiveActionId,
                    arguments ?: Bundle()
                )

                // Only an explicit false from the listener keeps the dialog open; true or null
                // dismisses it.
                if (value != false) {
                    dismissAllowingStateLoss()
                }
            }

            btnNegative.setOnClickListener {
                onNegativeButtonClicked()

                val value: Boolean ?= callbackListener ?.onDialogActionClicked(
                    dialogContent.negativeActionId,
                    arguments ?: Bundle()
                )

                if (value != false) {
                    dismissAllowingStateLoss()
                }
            }

            // Checkbox clicks
            with (checkBox) {
                // The checked state was set above and the listener is attached after this call.
                // Changes made in initCheckBox therefore do not fire the callback.
                initCheckBox(this)
                setOnCheckedChangeListener { _, isChecked ->
                    val bundle = arguments ?: Bundle()

                    callbackListener ?.onDialogActionClicked(
                        dialogContent.checkboxActionId,
                        bundle.apply {
                            putBoolean(
                                "DIALOG_CHECKBOX_VALUE",
                                isChecked
                            )
                        }
                    )

                    onCheckedChanged(this, isChecked)
                }
            }
        }

        loadableLayout.setDark(true)
    }

    /**
     * Each style names the layout inflated in onCreateView. Every layout must provide all the view
     * ids looked up above.
     */
    enum class AlertStyle(@LayoutRes val layoutId: Int) {
        Default(R.layout.fragment_style_default_dialog),
        Green(R.layout.fragment_style_green_dialog),
        Grey(R.layout.fragment_style_grey_dialog),
        PurplePink(R.layout.fragment_style_purplepink_dialog)
    }
}
