/*
 * Builds a dialog whose layout comes from the chosen style and whose title, icon, banner, body,
 * buttons and checkbox are filled from the parameters a subclass returns. onCreateView inflates
 * the layout and stores its root, and every lazily looked-up child view reads that root, so none
 * of them may be touched before onCreateView runs. onViewCreated then binds the content, decides
 * which title parts are visible, and wires the button and checkbox listeners. Those listeners
 * first call the subclass hooks and then report an action id to the hosting activity when it
 * implements ActivityCallback.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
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
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.view.isGone
import app.zenledor.DpadDirection
import app.zenledor.KeyAction
import logging.Logger2
import app.ui.extensions.getDimensionPx
import app.util.ColorPalette
import app.util.applyTopSpacingMultiLines
import app.util.isAncestorOf as hasDescendant
import app.util.hide
import app.util.htmlToPlainText
import app.util.isLargeScreen
import app.util.normalizeWhitespace
import app.util.setPaddingPx
import app.util.setHtmlTextOrHide as setTextOrVisibility
import app.util.setTextWithLinks
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.LoadableLayout
import kotlin.math.roundToInt

/**
 * A styled DialogFragment that lays out its title, icon, banner, body, buttons and checkbox
 * from a [DialogStyle] and the [DialogParams] it is given.
 */
abstract class StyledDialogFragment : PriorityDialogFragment() {
    /**
     * It is called again inside each click and checkbox listener, so the action ids reported there
     * come from a fresh call at event time, not from the value bound in onViewCreated.
     */
    abstract fun getContent(): DialogParams

    abstract fun getStyle(): DialogStyle

    /** Called when the positive button is clicked. */
    open fun onPositiveClicked() {}

    /** Called when the negative button is clicked. */
    open fun onNegativeClicked() {}

    /**
     * Called when the checkbox state is changed.
     * @param v value of the checkbox
     */
    open fun onCheckChanged(checkBox: CheckBox, v: Boolean) {}

    /**
     * Called once the checkbox is bound to [checkBox], before its change listener is set.
     */
    open fun onCheckBoxBound(checkBox: CheckBox) {}

    /** Handle the back key press. Return `true` if the key was handled. */
    open fun onBackKeyPressed(): Boolean = false

    /**
     * Key events from views inside this dialog's view tree get the parent's handling. Any other
     * event, including one with a null view, moves focus to the positive button.
     */
    override fun resolveKeyAction(
        viewFromEvent: View?,
        keyInput: DpadDirection
    ): KeyAction {
        // hasDescendant is the aliased isAncestorOf import. Comparing with true also covers a null
        // fragment view, which falls through to the focus branch.
        return if (viewFromEvent != null && view?.hasDescendant(viewFromEvent) == true) {
            super.resolveKeyAction(viewFromEvent, keyInput)
        } else {
            KeyAction.FocusViewKeyAction(positiveButton)
        }
    }

    /**
     * The width is read from a dimension resource in pixels and rounded to the nearest int.
     * Because the result is never null, this width is always returned.
     */
    override fun getWidthOverride(): Int? {
        return resources.getDimensionPx(R.dimen.styleable_dialog_width).roundToInt()
    }


    /**
     * Assigned only in onCreateView. Reading any of the lazy views below before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * The first read picks one of the two title TextViews and hides the other. Because the value
     * is lazy, that choice stays fixed for this fragment instance.
     */
    val title: TextView by lazy {
        if (getContent().isTitleBelowIcon) {
            titleUpper.hide()
            titleBottom.apply { show() }
        } else {
            titleBottom.hide()
            titleUpper.apply { show() }
        }
    }

    val titleContainer by lazy {
        rootView.findViewById<ViewGroup>(R.id.ll_title)
    }

    val titleIconContainer by lazy {
        rootView.findViewById<ViewGroup>(R.id.iv_title_icon_container)
    }

    val titleIcon by lazy { rootView.findViewById<ImageView>(R.id.iv_title_icon) }

    val titleBanner by lazy { rootView.findViewById<ImageView>(R.id.iv_title_banner) }

    private val titleUpper by lazy { rootView.findViewById<TextView>(R.id.tv_title_upper) }

    private val titleBottom by lazy { rootView.findViewById<TextView>(R.id.tv_title_bottom) }

    val loadableLayout by lazy {
        rootView.findViewById<LoadableLayout>(R.id.loadable_layout_content)
    }
    protected val bodyContent by lazy {
        rootView.findViewById<FrameLayout>(R.id.layout_body_content)
    }

    private val dialogBackground by lazy {
        rootView.findViewById<ImageView>(R.id.dialog_background)
    }

    val subtitle by lazy { rootView.findViewById<TextView>(R.id.tv_subtitle) }

    val body by lazy { rootView.findViewById<TextView>(R.id.tv_body) }

    val buttonsLayout by lazy { rootView.findViewById<ViewGroup>(R.id.buttons_layout) }

    val positiveButton by lazy { rootView.findViewById<Button>(R.id.btn_positive) }

    val negativeButton by lazy { rootView.findViewById<Button>(R.id.btn_negative) }

    val checkBox by lazy { rootView.findViewById<CheckBox>(R.id.cb_option) }

    private val scrollView by lazy { rootView.findViewById<ScrollView>(R.id.scrollview) }

    /**
     * This is null when the activity is missing or does not implement ActivityCallback. The click
     * handlers then dismiss the dialog, because null != false.
     */
    val dialogHost: ActivityCallback?
        get() = activity as? ActivityCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before onCreateDialog builds the dialog, so the theme
        // takes effect on it.
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Medium)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before any content is added to the window, which is why it
        // follows dialog creation immediately.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getStyle().layoutId, container, false)
        rootView = view

        // The fade animation is written into the existing window attributes. Nothing happens if
        // the dialog or its window is null.
        dialog?.window?.attributes?.apply { windowAnimations = R.style.DialogAnimFade }

        return view
    }

    override fun onResume() {
        super.onResume()

        // The listener is installed again on every resume. For back, key-down returns false
        // without calling onBackKeyPressed. Key-up is consumed only when onBackKeyPressed returns
        // true.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> event.action == KeyEvent.ACTION_UP && onBackKeyPressed()
                else -> false
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        Logger2.i("onViewCreated: dialogContent=${getContent()}")

        val content = getContent()

        titleIcon.run {
            // A non-null icon is set and the view is made VISIBLE. A null icon makes the view
            // GONE.
            visibility = content.icon?.apply {
                titleIcon.setImageDrawable(this)
            }?.let {
                View.VISIBLE
            } ?: View.GONE
        }

        // A tint of 0 falls back to the style's defaultTitleIconTint. For example, tintColor 0
        // with Default gives -1, which is opaque white as an ARGB int. A null tint leaves the icon
        // without a filter.
        content.tintColor?.run {
            val color = toInt()
            val tintColor = if (color == 0) getStyle().defaultTitleIconTint else color
            titleIcon.setColorFilter(tintColor)
        }

        // The container copies the icon's visibility, so a missing icon leaves no empty box.
        titleIconContainer.visibility = titleIcon.visibility

        titleBanner.run {
            visibility = content.banner?.apply {
                titleBanner.setImageDrawable(this)
            }?.let {
                View.VISIBLE
            } ?: View.GONE
        }

        // In the upper-title layout with no icon and no banner, the title gets start padding from
        // dimens and the subtitle loses its top padding. If either image is shown, the start
        // padding is zero.
        if (!content.isTitleBelowIcon) {
            titleContainer.show()
            if (titleIcon.visibility == View.GONE && titleBanner.visibility == View.GONE) {
                titleUpper.setPaddingPx(start = resources.getDimensionPx(R.dimen.generic_dialog_title_left_padding))
                subtitle.setPaddingPx(top = 0f)
            } else {
                titleUpper.setPaddingPx(start = 0f)
            }
        } else {
            if (titleIcon.visibility == View.GONE && titleBanner.visibility == View.GONE) {
                titleContainer.hide()
            }
        }

        title.setTextOrHtml(content.title)
        // This check also hides the container in the upper layout when the title text is empty and
        // both images are gone.
        if (content.title.isEmpty() && titleBanner.isGone && titleIcon.isGone) {
            titleContainer.hide()
        }

        subtitle.setTextOrHtml(content.subtitle ?: "")

        // The LinkMovementMethod makes links in the body text respond to clicks.
        body.movementMethod = LinkMovementMethod.getInstance()
        body.setTextOrHtml(content.body)

        // When the body is empty, the subtitle's top spacing is adjusted relative to the title.
        if (content.body.isEmpty()) {
            subtitle.applyTopSpacingMultiLines(title)
        }

        positiveButton.text = htmlToPlainText(content.positiveButton)
        // A null negative label hides the button with GONE. Otherwise the plain text is wrapped in
        // <u> so it renders underlined.
        negativeButton.setTextOrVisibility(content.negativeButton?.let { "<u>${htmlToPlainText(it)}</u>" }, View.GONE)

        checkBox.setTextWithLinks(content.checkboxText)
        checkBox.isChecked = content.checkboxValue

        // The subclass hook runs before the host is told. Only an explicit false from the host
        // keeps the dialog open.
        positiveButton.setOnClickListener {
            onPositiveClicked()
            if (dialogHost?.onDialogAction(
                    getContent().positiveActionId,
                    arguments ?: Bundle()
                ) != false
            ) {
                // allow host activity to prevent dismissal
                dismissAllowingStateLoss()
            }
        }

        negativeButton.setOnClickListener {
            onNegativeClicked()
            if (dialogHost?.onDialogAction(
                    getContent().negativeActionId,
                    arguments ?: Bundle()
                ) != false
            ) {
                // allow host activity to prevent dismissal
                dismissAllowingStateLoss()
            }
        }

        // This runs before the listener is attached, so checked-state changes made in
        // onCheckBoxBound reach neither the host nor onCheckChanged.
        onCheckBoxBound(checkBox)
        // When arguments exist, the boolean is written into the fragment's own arguments bundle
        // before the host receives it. onCheckChanged runs after the host call.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            (arguments ?: Bundle()).apply {
                dialogHost?.onDialogAction(
                    getContent().checkboxActionId,
                    apply { putBoolean("EXTRA_CHECKBOX_VALUE", isChecked) }
                )
            }
            onCheckChanged(checkBox, isChecked)
        }

        loadableLayout.setDark(true)
    }

    /**
     * On large screens, plain String text is whitespace-normalized. Other CharSequence types are
     * passed unchanged.
     */
    private fun TextView.setTextOrHtml(text: CharSequence) {
        setTextWithLinks(if (text is String && context.isLargeScreen) text.normalizeWhitespace() else text)
    }

    /**
     * layoutId selects the inflated layout. defaultTitleIconTint is used when the content's tint
     * is 0, and -1 is used when a style gives no tint.
     */
    enum class DialogStyle(
        @LayoutRes val layoutId: Int,
        @ColorInt val defaultTitleIconTint: Int = -1,
        @ColorInt val linkColor: Int = -1
    ) {
        Default(
            R.layout.fragment_style_default_dialog,
            linkColor = ColorPalette.INSTANCE.greenColor
        ),
        Green(R.layout.fragment_style_green_dialog, linkColor = 0xFF000000.toInt()),
        Grey(
            R.layout.fragment_style_grey_dialog,
            linkColor = ColorPalette.INSTANCE.greenColor
        ),
        PurplePink(R.layout.fragment_style_purplepink_dialog),
    }
}
