/*
 * Shows a two-panel screen. The welcome panel has a cross-fading header, a subtitle and a footer
 * of three tappable links. The processing panel is reached from the first footer link and left by
 * the back arrow. Two stacked header ImageViews alternate, one fading in with the next drawable
 * while the other fades out. A self-reposting runnable on a main-thread Handler drives this; it
 * starts when the window gains focus and is cancelled on focus loss or detach. Choices go to
 * Listener, and accept reports the header image last shown.
 */
package com.daltanor.cortex.ui.main.dataprocessing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.daltanor.cortex.R
import logging.Logger2
import com.daltanor.cortex.ui.main.dataprocessing.WelcomePage
import com.daltanor.cortex.ui.main.dataprocessing.WelcomePageView as WelcomeView
import app.util.StyledMessage
import app.util.buildSpannable
import app.util.fadeIn
import app.util.fadeOut
import app.util.hide
import app.util.isWideScreen
import app.util.removeCallbacksToken
import app.util.show

class DataProcessingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), WelcomeView {

    private val tvFooter: TextView by lazy { findViewById(R.id.tv_data_dialog_footer) }
    private val tvWelcomeTitle: TextView by lazy { findViewById(R.id.tv_welcome_title) }
    private val tvWelcomeSubtitle: TextView by lazy { findViewById(R.id.tv_welcome_subtitle) }
    private val btnAccept: Button by lazy { findViewById(R.id.btn_data_accept) }
    private val tvProcessContent: TextView by lazy { findViewById(R.id.tv_processing_content) }

    private val layoutWelcome: ConstraintLayout by lazy { findViewById(R.id.layout_data_dialog_welcome) }
    private val layoutProcessing: ConstraintLayout by lazy { findViewById(R.id.layout_data_dialog_processing) }

    private val btnBack: ImageView by lazy { findViewById(R.id.iv_processing_back) }
    private val ivWelcomeHeader0: ImageView by lazy { findViewById(R.id.iv_default_welcome0) }
    private val ivWelcomeHeader1: ImageView by lazy { findViewById(R.id.iv_default_welcome1) }
    /**
     * Runs the image loop; both cancel paths call removeCallbacksToken on it.
     */
    val imageSwitcher = Handler(Looper.getMainLooper())
    /**
     * Its parity picks which header view shows the next image, and its remainder by images.size
     * picks the drawable.
     */
    private var imageIndex = 0


    private val firstImageSet = listOf(
        R.drawable.tos_default_header_image_1,
        R.drawable.tos_default_header_image_2,
        R.drawable.tos_default_header_image_3
    )

    private val secondImageSet = listOf(
        R.drawable.tos_default_header_image_6,
        R.drawable.tos_default_header_image_7,
        R.drawable.tos_default_header_image_8
    )

    /**
     * The header images cycle through these three drawables.
     */
    private val images by lazy { secondImageSet }

    var listener: Listener? = null

    init {
        // Inflating first is required, since every lazy view lookup above searches the inflated
        // children.
        inflate(context, R.layout.view_welcome_data_processing, this)
        tvWelcomeSubtitle.text =
            context.getString(R.string.data_collection_welcome_subtitle_v2_part1) + "\n\n" + context.getString(
                R.string.data_collection_welcome_subtitle_v2_part2
            )
        // Without LinkMovementMethod the clickable spans in these texts would not react to taps.
        tvWelcomeSubtitle.movementMethod = LinkMovementMethod.getInstance()
        tvFooter.text = buildFooterText()
        tvFooter.movementMethod = LinkMovementMethod.getInstance()
        tvProcessContent.movementMethod = LinkMovementMethod.getInstance()
        btnBack.setOnClickListener(::onBackClicked)
        btnAccept.setOnClickListener(::onAcceptClicked)
        showWelcome()

        // With imageIndex 0 the even case applies: header0 becomes opaque and header1 transparent;
        // setting the index to 1 makes the first switch fade header1 in with images[1].
        val currentImage = if (imageIndex % 2 == 0) ivWelcomeHeader0 else ivWelcomeHeader1
        val currentImageToHide = if (imageIndex % 2 == 0) ivWelcomeHeader1 else ivWelcomeHeader0
        currentImage.alpha = 1f
        currentImageToHide.alpha = 0f
        imageIndex = 1
    }

    /**
     * Joins three link spans with separators; the first link opens the processing panel, and the
     * other two only notify the listener, which may be null. On wide screens the second separator
     * is a line break.
     */
    private fun buildFooterText(): CharSequence {
        val dpp = resources.getString(R.string.data_processing_dpp_link)
        val pp = resources.getString(R.string.data_collection_pp_link)
        val tos = resources.getString(R.string.data_collection_tos_link)

        val regularFont = ResourcesCompat.getFont(context, R.font.roboto_light)

        return buildSpannable(
            StyledMessage(
                text = dpp,
                color = ResourcesCompat.getColor(resources, R.color.colorPrimary, null),
                typeface = regularFont,
                action = {
                    startProcessing()
                }
            ),
            StyledMessage("  |  "),
            StyledMessage(
                text = pp,
                color = ResourcesCompat.getColor(resources, R.color.colorPrimary, null),
                typeface = regularFont,
                action = {
                    listener?.onPrivacyClicked()
                }
            ),
            if (context.isWideScreen()) {
                StyledMessage("\n")
            } else {
                StyledMessage("  |  ")
            },
            StyledMessage(
                text = tos,
                color = ResourcesCompat.getColor(resources, R.color.colorPrimary, null),
                typeface = regularFont,
                action = {
                    listener?.onTermsClicked()
                }
            )
        )
    }

    private fun startProcessing() {
        // Tapping the link again while processing is shown neither re-toggles the panels nor
        // notifies the listener twice.
        if (layoutProcessing.visibility == View.VISIBLE) {
            return
        }

        layoutWelcome.hide()
        layoutProcessing.show()
        listener?.onProcessingStarted()
    }

    private fun scheduleImageSwitch(waitTime: Long, duration: Long = 1000L) {
        imageSwitcher.postDelayed({ switchImage(duration, waitTime) }, waitTime)
    }

    /**
     * With imageIndex 2, header0 is shown, loads images[2] and fades in over duration while
     * header1 fades out toward INVISIBLE; the index becomes 3 and the next switch is posted after
     * the same waitTime, so the loop runs until its callbacks are removed.
     */
    private fun switchImage(duration: Long, waitTime: Long) {
        val currentImage = if (imageIndex % 2 == 0) ivWelcomeHeader0 else ivWelcomeHeader1
        val currentImageToHide = if (imageIndex % 2 == 0) ivWelcomeHeader1 else ivWelcomeHeader0

        currentImage.show()
        val index = imageIndex % images.size
        Logger2.info("scheduleImageSwitch: Switching to images[$index]")
        currentImage.setImageResource(images[index])
        currentImage.fadeIn(duration).start()
        currentImageToHide.fadeOut(duration, View.INVISIBLE).start()
        imageIndex++
        scheduleImageSwitch(waitTime)
    }

    /**
     * The first switch waits 3000 ms, and each later one reuses that wait through switchImage.
     */
    private fun scheduleInitialSwitch(firstImageWaitTime: Long = 3000L) {
        scheduleImageSwitch(waitTime = firstImageWaitTime)
    }

    private fun cancelImageSwitch() {
        imageSwitcher.removeCallbacksToken()
    }

    /**
     * Returns to the welcome panel without telling the listener.
     */
    private fun onBackClicked(view: View) {
        showWelcome()
    }

    private fun onAcceptClicked(view: View) {
        // Reports the shown image, one behind the counter, reduced to a valid position in images,
        // so the value is 0 to 2.
        listener?.onImageSelected((imageIndex - 1) % images.size)
    }

    fun isWelcomeVisible(): Boolean {
        return layoutWelcome.visibility == View.VISIBLE
    }

    fun showWelcome() {
        layoutWelcome.show()
        layoutProcessing.hide()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tvWelcomeSubtitle.setOnScrollChangeListener(null)
        // Stops the image loop so no posted switch runs against a detached view.
        imageSwitcher.removeCallbacksToken()
    }

    override fun bind(welcomePage: WelcomePage) {

    }

    interface Listener {
        fun onProcessingStarted()
        fun onTermsClicked()
        fun onPrivacyClicked()
        fun onImageSelected(index: Int)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Each focus gain starts the loop again from the current imageIndex.
            scheduleInitialSwitch()
        } else {
            cancelImageSwitch()
        }
    }
}
