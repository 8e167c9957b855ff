/*
 * Shows an image-only message dialog on a transparent background, choosing a large or small image
 * URL from the arguments by screen size. Tapping the image reports 170 and tapping the dismiss
 * icon reports 171 to the host activity when it implements ActivityCallback. Both taps set clicked
 * first, so onDismiss only logs instead of reporting again. A failed image load reports 173 with
 * the error message and then dismisses, and onStart reports 172 while the application is in the
 * foreground. rootView is set in onCreateView, and the lazy image views depend on it.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.dialog2.ActivityCallback
import app.dialog2.PriorityDialogFragment
import app.dialog2.computeDialogWidth
import app.zenledor.ArgumentKeys
import logging.Logger2
import app.ui.extensions.getDimensionPx
import app.util.getDeviceRotation
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.ImageLoadListener as ImageLoadCallback
import kotlin.math.roundToInt
import app.util.isLargeScreen

class FiamImageDialog : PriorityDialogFragment() {
    private lateinit var rootView: View
    private var clicked: Boolean = false

    override fun getHeightOverride(): Int? {
        return resources.getDimensionPx(R.dimen.default_dialog_smallest_width)
            .roundToInt()
    }

    override fun getWidthOverride(): Int? {
        return context?.let { it.computeDialogWidth().roundToInt() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CortexDialog_Tall)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fiam_image_msg_dialog, container, false).also {
            rootView = it
            isCancelable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        // Together with the transparent window set in onStart, this leaves only the image and the
        // dismiss icon visible.
        rootView.setBackgroundColor(Color.TRANSPARENT)

        getImageUrl()?.also {
            ivMain.loadImage(it, imageLoadListener = object : ImageLoadCallback {
                override fun onSuccess() {}

                override fun onError(throwable: Throwable) {
                    (arguments ?: Bundle()).apply {
                        // When arguments exist, the error is written into the fragment's own
                        // bundle. The dismissal then usually reaches onDismiss with clicked false,
                        // so the 171 that follows carries the error too.
                        putString("EXTRA_ERROR", throwable?.message.orEmpty())
                        getActionListener()?.onDialogAction(173, this)
                    }
                    dismissAllowingStateLoss()
                }
            })
        }

        ivMain.setOnClickListener(this::onMainClicked)
        ivDismiss.setOnClickListener(this::onDismissClicked)
    }

    private fun onMainClicked(view: View?) {
        clicked = true
        getActionListener()?.onDialogAction(170, arguments ?: Bundle())
        dismissAllowingStateLoss()
    }

    private fun onDismissClicked(view: View?) {
        // Without this flag, onDismiss would send a second 171 after the one below.
        clicked = true
        getActionListener()?.onDialogAction(171, arguments ?: Bundle())
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val orientationChanged = getCurrentConfig() != context?.getDeviceRotation()

        // The rotation check comes before clicked, so a rotation dismissal reports nothing even
        // without a click.
        when {
            orientationChanged -> Logger2.log("onDismiss: screen rotation")
            clicked -> Logger2.log("onDismiss: clicked")
            else -> getActionListener()?.onDialogAction(171, arguments ?: Bundle())
        }
    }

    override fun onStart() {
        super.onStart()
        // Done on every start, so the window background stays transparent each time the dialog is
        // shown.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        (context?.applicationContext as? CortexApplication)
            ?.takeIf { it.isAppForeground() }
            ?.let {
                getActionListener()?.onDialogAction(172, arguments ?: Bundle())
            }
    }

    /**
     * Both lookups need rootView from onCreateView, and they stay cached once resolved.
     */
    private val ivMain: CortexImageView by lazy { rootView.findViewById(R.id.iv_main) }
    private val ivDismiss: ImageView by lazy { rootView.findViewById(R.id.iv_dismiss) }

    fun getActionListener(): ActivityCallback? {
        return activity as? ActivityCallback
    }

    private fun getImageUrl(): String? {
        return (when {
            // Large screens use KEY_IMAGE_LARGE. Other screens try KEY_IMAGE_SMALL and fall back
            // to the large URL when it is missing, and with neither key set no image is loaded.
            isLargeScreen() -> arguments?.getString(KEY_IMAGE_LARGE)
            else -> arguments?.getString(KEY_IMAGE_SMALL)
        } ?: arguments?.getString(KEY_IMAGE_LARGE))
    }

    companion object : ArgumentKeys()
}
