/*
 * Shows a modal in-app message whose text, colors, image URL and button label all come from the
 * fragment arguments. Events go to the hosting activity when it implements ActivityCallback: 170
 * for the primary button, 171 for dismissal, 172 for display while the app is in the foreground,
 * and 173 for an image load failure. `onCreateView` stores rootView, and `onViewCreated` then
 * fills the lazily found views. The `actionClicked` flag stops `onDismiss` from sending a second
 * 171 after a button has already reported.
 */
package app.dialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import app.dialog2.ActivityCallback
import app.dialog2.computeDialogWidth
import app.dialog2.PriorityDialogFragment
import app.zenledor.ArgumentKeys
import logging.logi
import app.ui.extensions.getDimensionPx
import app.util.getDeviceRotation
import app.util.hide
import app.util.setSequenceOrHide
import app.util.show
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoadListener as ImageLoadCallback
import kotlin.math.roundToInt

/**
 * In App Message Dialog.
 */
class InAppMessageDialog : PriorityDialogFragment() {

    /**
     * Keys such as titleKey and imageUrlKey resolve through this companion's ArgumentKeys base.
     */
    companion object : ArgumentKeys()

    /**
     * Set in `onCreateView`; the lazy views below read it, so touching them earlier throws.
     */
    private lateinit var rootView: View

    // indicate is the action button is clicked or we are just dismissing the dialog normally
    private var actionClicked = false

    /**
     * Each lookup runs once, on first access, against rootView.
     */
    private val clContent: View by lazy { rootView.findViewById<View>(R.id.cl_content) }
    private val ivDismiss: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_dismiss) }
    private val tvTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val tvBody: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_body) }
    private val btnPrimary: TextView by lazy { rootView.findViewById<TextView>(R.id.btn_primary) }
    private val cardImage: CortexImageView by lazy { rootView.findViewById<CortexImageView>(R.id.iv_card_image) }

    // fallback to dialog title color when button text color is not provided
    @get:ColorInt
    private val buttonTextColor: Int
        get() = arguments?.getInt(buttonTextColorKey, titleColor) ?: Color.WHITE

    /**
     * Black by default; it is also the fallback for the body and button text colors.
     */
    @get:ColorInt
    private val titleColor: Int
        get() = arguments?.getInt(titleColorKey, Color.BLACK) ?: Color.BLACK

    private fun populateViews() {
        clContent.setBackgroundColor(backgroundColor)

        tvTitle.text = title
        tvTitle.setTextColor(titleColor)
        tvBody.setSequenceOrHide(bodyText)
        tvBody.setTextColor(bodyColor)

        val cardUrl = imageUrl
        // The image view is shown only when a URL was passed.
        if (cardUrl != null) {
            cardImage.loadImage(cardUrl, imageLoadListener = object : ImageLoadCallback {
                override fun onSuccess() {
                    // Do nothing
                }

                override fun onError(e: Throwable) {
                    // When arguments exist, EXTRA_ERROR is written into the fragment's own bundle;
                    // an empty message is used when the throwable has none.
                    val args = arguments ?: Bundle()
                    args.putString("EXTRA_ERROR", e?.message ?: "")
                    dialogListener?.onDialogAction(173, args)
                    dismissAllowingStateLoss()
                }

            })
            cardImage.show()

        } else {
            cardImage.hide()
        }

        // Falls back to a stock OK string resource when no label was passed.
        btnPrimary.text = buttonText ?: getString(com.tapjoy.sdk.R.string.ok)
        btnPrimary.setTextColor(buttonTextColor)
        btnPrimary.backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
        btnPrimary.setOnClickListener(this::onPrimaryClicked)

        ivDismiss.setOnClickListener(this::onDismissClicked)
    }

    private fun onPrimaryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Set before dismissing so the `onDismiss` that follows logs instead of sending another
        // 171.
        actionClicked = true
        dialogListener?.onDialogAction(170, arguments ?: Bundle())
        dismissAllowingStateLoss()
    }

    private fun onDismissClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // The dismiss button reports 171 itself, so it sets the flag too.
        actionClicked = true
        dialogListener?.onDialogAction(171, arguments ?: Bundle())
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_fiam_modal_msg_dialog, container, false)
        rootView = view

        // Back presses or outside taps then dismiss without a click, and `onDismiss` reports those
        // as 171.
        isCancelable = true

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)


        // When the base class's `getCurrentConfig` differs from the current rotation, the
        // dismissal counts as rotation-driven and nothing is sent.
        val currentRotation = context?.getDeviceRotation()
        if (getCurrentConfig() != currentRotation) {
            // the dialog gets dismissed when the screen rotation changes;
            // no dismiss action is sent in that case
            logi("onDismiss: screen rotation")

        } else if (actionClicked) {
            logi("onDismiss: clicked")

        } else {
            dialogListener?.onDialogAction(171, args = arguments ?: Bundle())
        }
    }

    override fun onStart() {
        super.onStart()
        // Send display event when the dialog is started while the app is in the foreground
        val app = context?.applicationContext as? CortexApplication
        // `onStart` runs on every restart of the fragment, so 172 can be sent more than once for
        // one dialog.
        if (app?.isAppForeground() == true) {
            // the app are already in the foreground
            dialogListener?.onDialogAction(172, arguments ?: Bundle())
        }
    }

    /**
     * Empty when no title was passed.
     */
    private val title: String
        get() = arguments?.getString(titleKey) ?: ""

    /**
     * White by default; it is also the fallback for the button background.
     */
    @get:ColorInt
    private val backgroundColor: Int
        get() = arguments?.getInt(backgroundColorKey, Color.WHITE) ?: Color.WHITE

    private val bodyText: String?
        get() = arguments?.getString(bodyTextKey)

    // fallback to dialog title color when body text color is not provided
    @get:ColorInt
    private val bodyColor: Int
        get() = arguments?.getInt(bodyColorKey, titleColor) ?: titleColor

    private val imageUrl: String?
        get() = arguments?.getString(imageUrlKey)

    private val buttonText: String?
        get() = arguments?.getString(buttonTextKey)

    // fallback to modal background color when button background color is not provided
    @get:ColorInt
    private val buttonBackgroundColor: Int
        get() = arguments?.getInt(buttonBackgroundColorKey, backgroundColor) ?: Color.BLACK

    /**
     * Read fresh from the current activity; null when detached or not an ActivityCallback, and
     * then every event is dropped.
     */
    val dialogListener: ActivityCallback? get() = (activity as? ActivityCallback)

    /**
     * Null when there is no context.
     */
    override fun getWidthOverride(): Int? = context?.computeDialogWidth()?.roundToInt()
    /**
     * Height is taken from the smallest-width dimension resource, rounded to whole pixels.
     */
    override fun getHeightOverride() = resources.getDimensionPx(R.dimen.default_dialog_smallest_width).roundToInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after rootView is set in `onCreateView`, which the lazy lookups need.
        populateViews()
    }

} // end of InAppMessageDialog
