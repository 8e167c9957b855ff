/*
 * Shows a card-style message dialog whose colors, title, body, button text and image URL all come
 * from the fragment arguments, with a white background and black text as defaults. onCreateView
 * inflates the layout and sets rootView, and bindContent then fills the lazily looked-up views
 * from the arguments. Events go to the host activity through onDialogAction when it implements
 * ActivityCallback: 172 on start while the app is in the foreground, 170 for the primary button,
 * 173 for an image load failure, and 171 for any other dismissal. The clicked flag keeps onDismiss
 * from sending 171 after a button press.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import app.dialog2.ActivityCallback
import app.dialog2.PriorityDialogFragment
import app.dialog2.computeDialogWidth
import app.zenledor.ArgumentKeys
import logging.Logger2
import app.ui.extensions.getDimensionPx
import app.util.getDeviceRotation
import app.util.setSequenceOrHide
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoadListener as ImageLoadCallback
import kotlin.math.roundToInt
import app.util.isLargeScreen

class FiamCardDialog : PriorityDialogFragment() {
    private lateinit var rootView: View
    /**
     * Set only by the primary button, before it dismisses, so that onDismiss can tell a click from
     * a cancel.
     */
    private var clicked: Boolean = false

    override fun getHeightOverride(): Int? {
        // Uses the smallest-width dimension as the dialog height, rounded to whole pixels.
        return resources.getDimensionPx(R.dimen.default_dialog_smallest_width)
            .roundToInt()
    }

    override fun getWidthOverride(): Int? {
        // Returns null when the fragment is not attached to a context.
        return context?.let { it.computeDialogWidth().roundToInt() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fiam_card_msg_dialog, container, false).also {
            rootView = it
            // A cancel reaches onDismiss with clicked still false, so it reports 171.
            isCancelable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned rootView, which the lazy view lookups in
        // bindContent need.
        bindContent()
    }

    private fun bindContent() {
        clContent.setBackgroundColor(getBackgroundColor())

        tvTitle.text = getTitle()
        tvTitle.setTextColor(getDefaultTextColor())

        tvBody.setSequenceOrHide(getBody())
        tvBody.setTextColor(getBodyColor())

        getImageUrl()?.also {
            cardImage.loadImage(it, imageLoadListener = object : ImageLoadCallback {
                override fun onSuccess() {}

                // When arguments exist, EXTRA_ERROR is written into the fragment's own bundle. The
                // dismissal that follows usually reaches onDismiss with clicked false, so the 171
                // sent there carries the same error message.
                override fun onError(throwable: Throwable) {
                    (arguments ?: Bundle()).apply {
                        putString("EXTRA_ERROR", throwable?.message.orEmpty())
                        getActionListener()?.onDialogAction(173, this)
                    }
                    dismissAllowingStateLoss()
                }

            })
        }

        btnPrimary.text = getButtonText() ?: getString(com.tapjoy.sdk.R.string.ok)
        btnPrimary.setTextColor(getButtonColor())
        // Defaults to the card background color, so with no color arguments both the card and the
        // button are white.
        btnPrimary.setBackgroundColor(arguments?.getInt(buttonBackgroundColorKey, getBackgroundColor()) ?: getBackgroundColor())
        btnPrimary.setOnClickListener { _ -> onPrimaryClicked() }
    }

    private fun onPrimaryClicked() {
        clicked = true
        getActionListener()?.onDialogAction(170, arguments ?: Bundle())
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Compares getCurrentConfig() with the current device rotation. A mismatch is treated as a
        // rotation dismissal, and nothing is reported.
        val orientationChanged = getCurrentConfig() != context?.getDeviceRotation()

        // Order matters: the rotation check wins over clicked, and only a dismissal that is
        // neither sends 171.
        when {
            orientationChanged -> Logger2.log("onDismiss: screen rotation")
            clicked -> Logger2.log("onDismiss: clicked")
            else -> getActionListener()?.onDialogAction(171, arguments ?: Bundle())
        }
    }

    override fun onStart() {
        // Sends 172 on every start, not only the first, but only when the application reports
        // being in the foreground.
        super.onStart()
        (context?.applicationContext as? CortexApplication)
            ?.takeIf { it.isAppForeground() }
            ?.let {
                getActionListener()?.onDialogAction(172, arguments ?: Bundle())
            }
    }

    /**
     * These lookups must not run before onCreateView assigns rootView, and each one stays cached
     * once resolved.
     */
    private val clContent: View by lazy { rootView.findViewById(R.id.cl_content) }
    private val tvTitle: TextView by lazy { rootView.findViewById(R.id.tv_title) }
    private val tvBody: TextView by lazy { rootView.findViewById(R.id.tv_body) }
    private val btnPrimary: TextView by lazy { rootView.findViewById(R.id.tv_primary) }
    private val cardImage: CortexImageView by lazy { rootView.findViewById(R.id.iv_card_image) }

    fun getActionListener(): ActivityCallback? {
        // Null when the host activity does not implement ActivityCallback, in which case every
        // report is skipped.
        return activity as? ActivityCallback
    }

    @ColorInt
    private fun getBackgroundColor(): Int {
        return arguments?.getInt(KEY_CARD_COLOR, Color.WHITE) ?: Color.WHITE
    }

    private fun getTitle(): String {
        return arguments?.getString(KEY_TITLE).orEmpty()
    }

    private fun getBody(): String? {
        return arguments?.getString(KEY_BODY)
    }

    @ColorInt
    private fun getBodyColor(): Int {
        // Falls back to the default text color, which in turn falls back to black.
        return arguments?.getInt(KEY_BODY_COLOR, getDefaultTextColor()) ?: getDefaultTextColor()
    }

    private fun getImageUrl(): String? {
        return (when {
            // Example: on a small screen where only KEY_IMAGE_LARGE is set, the small lookup is
            // null and the large URL is used. With neither key set, no image is loaded.
            isLargeScreen() -> arguments?.getString(KEY_IMAGE_LARGE)
            else -> arguments?.getString(KEY_IMAGE_SMALL)
        } ?: arguments?.getString(KEY_IMAGE_LARGE))
    }

    private fun getButtonText(): String? {
        return arguments?.getString(KEY_BUTTON_TEXT)
    }

    @ColorInt
    private fun getButtonColor(): Int {
        return arguments?.getInt(KEY_BUTTON_TEXT_COLOR, getDefaultTextColor()) ?: getDefaultTextColor()
    }

    @ColorInt
    private fun getDefaultTextColor(): Int {
        return arguments?.getInt(KEY_DEFAULT_TEXT_COLOR, Color.BLACK) ?: Color.BLACK
    }

    companion object : ArgumentKeys()
}
