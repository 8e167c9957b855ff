/*
 * A FrameLayout banner that inflates its own layout and shows one of three contents at a time: a
 * text-and-button block (showBanner), a session status view (showSessionStatus) or a bound display
 * ad (showDisplayAd). Each show method hides the other two containers and configures its own. It
 * then clears the pending flag and makes the banner visible. The shown flag links
 * markShownIfVisible, which hides a visible banner and remembers that, to consumePendingHide,
 * which restores it once. BannerStyle drives the inflated action button, the title color and the
 * dismiss button tint, and Listener receives visibility changes, ad clicks and dismiss taps.
 */
package com.daltanor.cortex.ui.main

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.core.view.isVisible
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import app.util.containsHtml
import com.daltanor.cortex.utils.ImageUtils.getRandomPlaceholderColorResource as defaultImageOptions
import app.util.getScreenSize
import app.util.hide
import app.util.isWideScreen
import app.util.setHtmlTextOrHide as setHtmlText
import app.util.setPaddingPx
import app.util.setSizePx
import app.util.setVisibleOrGone
import app.util.show
import com.daltanor.cortex.utils.setPaddingPx as updatePaddingPx
import com.daltanor.cortex.R
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.SessionStatusView
import logging.Logger2 as Logger

class PersistBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Banner visibility and click event callback listener
     */
    interface Listener {

        /**
         * Callback when the visibility of the view is changed
         */
        fun onBannerVisibilityChanged(visibility: Int)

        /**
         * Callback when user clicks on the Ad
         */
        fun onAdClicked()

        /**
         * Callback when user clicks on the dismiss button
         */
        fun onDismiss()
    }

    /**
     * Layout resource id of the action button and whether the glow is shown behind it
     */
    enum class ButtonStyle(@LayoutRes val layoutId: Int, val isShowGlow: Boolean) {
        BlackPrimarySharp(R.layout.button_border_medium_black_primary, false),

        BlackWhiteRound(R.layout.button_border_medium_small_black_white, false),

        BlackPrimaryRound(R.layout.button_border_medium_small_black_primary, true)
    }

    /**
     * Text and background colors are ARGB ints. showBanner reads iconSize as a width and height in
     * dp and falls back to 22x22 dp when it is null.
     */
    class BannerStyle(
        val buttonStyle: ButtonStyle, @ColorInt val textColor: Int,
        @ColorInt val backgroundColor: Int, val iconSize: Size? = null
    ) {
        /**
         * Preset styles. defaultStyle is also the property's initial value, and init assigns it
         * again so that its button gets inflated.
         */
        companion object {
            @JvmField
            val defaultStyle = BannerStyle(
                ButtonStyle.BlackPrimarySharp, textColor = Color.parseColor("#000000"),
                backgroundColor = Color.parseColor("#44D62C")
            )
            @JvmField
            val whiteRoundStyle = BannerStyle(
                ButtonStyle.BlackWhiteRound, textColor = Color.parseColor("#FFFFFF"),
                backgroundColor = Color.parseColor("#0e6eca")
            )
            @JvmField
            val primaryRoundStyle = BannerStyle(
                ButtonStyle.BlackPrimaryRound, textColor = Color.parseColor("#FFFFFF"),
                backgroundColor = Color.parseColor("#333333")
            )
        }
    }

    var listener: Listener? = null
    var siblingLayoutId: Int? = null

    /**
     * The setter rebuilds the action button: it removes the old one and inflates and adds the
     * style's layout, so any text or click listener on the previous button is lost. The property
     * initializer writes the backing field without running this setter, which is why init assigns
     * the style again.
     */
    var bannerStyle: BannerStyle = BannerStyle.defaultStyle
        set(value) {
            layoutButtonAction.removeAllViews()
            val button = LayoutInflater.from(context)
                .inflate(value.buttonStyle.layoutId, layoutButtonAction, false)
            // The button mirrors the pressed and focused state of layoutButtonAction.
            button.isDuplicateParentStateEnabled = true
            layoutButtonAction.addView(button)

            tvBannerTitle.setTextColor(value.textColor)
            // The dismiss icon takes the text color as its tint and the background color as its
            // circle tint.
            applyDismissStyle(iconTint = value.textColor, backgroundTint = value.backgroundColor)
            field = value
        }

    /**
     * These lazy lookups must not be read before init inflates the layout, because lazy keeps the
     * first result of findViewById.
     */
    private val displayAdContainer by lazy { findViewById<ViewGroup>(R.id.display_ad_container) }
    private var displayAd: DisplayAd? = null

    private val dimBackground by lazy { findViewById<ViewGroup>(R.id.rl_dim_background) }
    private val textAndActionLayout by lazy {
        findViewById<ViewGroup>(R.id.text_and_action_banner)
    }
    private val sessionStatusView by lazy {
        findViewById<SessionStatusView>(R.id.session_status_banner)
    }
    private val ivBackground by lazy { findViewById<CortexImageView>(R.id.iv_background) }
    private val ivIcon by lazy { findViewById<CortexImageView>(R.id.iv_icon) }
    private val ivDismiss by lazy { findViewById<CortexImageView>(R.id.iv_dismiss) }
    private val ccDismiss by lazy { findViewById<View>(R.id.container_dismiss) }
    private val btnGlow by lazy { findViewById<View>(R.id.glow_background) }
    private val layoutButtonAction by lazy { findViewById<ViewGroup>(R.id.layout_action_button) }
    private val tvBannerTitle by lazy { findViewById<TextView>(R.id.tv_banner_title) }

    // The action button is the first child of layoutButtonAction
    private val btnPositive: Button?
        get() = if (layoutButtonAction.childCount > 0) layoutButtonAction.getChildAt(0) as? Button else null

    // Set when the banner was hidden by markShownIfVisible
    private var shown: Boolean = false

    /**
     * Computed once during construction from bannerHeightPx, so it keeps the value seen at that
     * time.
     */
    val bannerContentHeightPx: Int = bannerHeightPx

    init {
        // This must come first: the bannerStyle setter and the lazy view lookups depend on these
        // children existing.
        inflate(context, R.layout.view_persist_banner, this)
        bannerStyle = BannerStyle.defaultStyle
        // A tap on the dismiss icon notifies the listener first, then hides the banner and clears
        // the pending flag.
        ivDismiss?.setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }
        dimBackground.isSoundEffectsEnabled = false
    }

    /**
     * Clearing shown means a later consumePendingHide returns false and leaves the banner hidden.
     */
    fun dismiss() {
        shown = false
        hide()
    }

    /**
     * Hides the banner if it is visible and remembers that,
     * so [consumePendingHide] can show it again.
     */
    fun markShownIfVisible() {
        // Only this view's own visibility is checked. When it is INVISIBLE or GONE nothing happens
        // and the flag keeps its value.
        if (visibility == View.VISIBLE) {
            shown = true
            hide()
        }
    }

    /**
     * Clears the pending flag and makes the banner visible. Every show method ends with this call,
     * so a pending restore is dropped once new content is shown.
     */
    private fun hideAndClearPending() {
        shown = false
        show()
    }

    /**
     * Shows the banner again if it was hidden by [markShownIfVisible].
     * Returns whether it was.
     */
    fun consumePendingHide(): Boolean {
        // The flag is copied before the reset so the caller learns whether a restore happened. For
        // example, after markShownIfVisible on a visible banner, the first call returns true and
        // shows it, and a second call returns false.
        val shown = this.shown
        if (shown) {
            this.shown = false
            // show banner again
            show()
        }
        return shown
    }

    /**
     * A dimension equal to MATCH_PARENT (-1) means full width, so the screen width is used. Any
     * other value is taken as the width in pixels.
     */
    val bannerWidthPx: Int get() {
        var bannerWidthPx = resources.getDimensionPx(R.dimen.persist_banner_width).toInt()
        if (bannerWidthPx == ViewGroup.LayoutParams.MATCH_PARENT) {
            bannerWidthPx = context.getScreenSize().width
        }
        return bannerWidthPx
    }

    /**
     * Height keeps a fixed ratio to the width: a width of 1080 px gives 1080 * 0.19444445 ≈
     * 210.00, truncated to 210.
     */
    val bannerHeightPx: Int get() {
        return (bannerWidthPx * BANNER_HEIGHT_RATIO).toInt()
    }

    /**
     * Shows every sibling of the ad container and hides the container itself, then unbinds the
     * current ad and removes its views. The displayAd reference stays set until detach or the next
     * showDisplayAd.
     */
    fun clearDisplayAd() {
        val parent = displayAdContainer.parent as? ViewGroup
        parent?.children?.forEach {
            it.isVisible = it != displayAdContainer
        }
        displayAd?.unbindViewGroup(displayAdContainer)
        displayAdContainer.removeAllViews()
    }

    /**
     * The progress, colors, timer, end time, milestones and both callbacks go unchanged to
     * SessionStatusView.update. This method only switches to status mode and styles the dismiss
     * icon and the background.
     */
    fun showSessionStatus(
        progress: Int,
        @ColorInt progressColor: Int?,
        shouldShowTimer: Boolean,
        @ColorInt timerColor: Int?,
        endTime: Long?,
        milestones: List<Int>?,
        onPositiveClicked: (View) -> Boolean,
        onTimerEnded: () -> Unit
    ) {
        textAndActionLayout.hide()
        sessionStatusView.show()
        displayAdContainer.hide()

        setDismissImageResource(R.drawable.ic_cross_white_green_border_22x22dp)
        // A transparent background replaces any image left by showBanner, and it still receives
        // taps.
        ivBackground.loadResourceImage(R.color.transparent)

        // On wide screens the dismiss container gets no right padding. Otherwise it gets the 2dp
        // dimension.
        val endPaddingPx =
            if (context.isWideScreen()) 0f else context.resources.getDimensionPx(R.dimen._2dp)
        ccDismiss.updatePaddingPx(right = endPaddingPx)

        sessionStatusView.update(
            progress, progressColor,
            shouldShowTimer, timerColor,
            endTime, milestones,
            onPositiveClicked,
            onTimerEnded
        )

        // The callback decides whether a tap also dismisses the banner: true hides it and clears
        // the pending flag, false leaves it shown.
        ivBackground.setOnClickListener { if (onPositiveClicked(it)) dismiss() }

        setVisibleOrGone(true)
        hideAndClearPending()
    }

    /**
     * The style is assigned before the button is configured because the bannerStyle setter
     * replaces the button. In the reverse order the text and listener would sit on a view that is
     * then removed.
     */
    fun showBanner(
        bodyText: String,
        positiveButton: String,
        bannerStyle: BannerStyle,
        iconImage: Uri?,
        dismissButtonImage: Uri?,
        backgroundImageUri: Uri?,
        onPositiveClicked: (View) -> Boolean
    ) {
        textAndActionLayout.show()
        sessionStatusView.hide()
        displayAdContainer.hide()

        // Text that containsHtml reports as HTML goes through setHtmlTextOrHide; other text is set
        // as is.
        if (bodyText.containsHtml()) {
            tvBannerTitle.setHtmlText(bodyText)
        } else {
            tvBannerTitle.text = bodyText
        }
        this.bannerStyle = bannerStyle
        btnGlow.isVisible = bannerStyle.buttonStyle.isShowGlow
        // With a null uri nothing is loaded, so the image from an earlier call stays.
        if (backgroundImageUri != null) {
            ivBackground.loadImage(
                backgroundImageUri.toString(),
                defaultImageOptions(),
                R.color.colorLoadingSquare
            )
        }

        Logger.info("show: iconImage = $iconImage")
        if (iconImage != null) {
            ivIcon.show()
            // The pixel size of 1dp serves as the density. With 3 px per dp, for example, the
            // default 22x22 dp icon becomes 66x66 px.
            val density = resources.getDimensionPx(R.dimen._1dp)
            val iconSizeDp = bannerStyle.iconSize?.let {
                Size(it.width, it.height)
            } ?: run { Size(22, 22) }

            Logger.info("show: iconSizeDp = $iconSizeDp")
            ivIcon.setSizePx(
                (iconSizeDp.width * density).toInt(),
                (iconSizeDp.height * density).toInt()
            )
            ivIcon.loadImage(iconImage.toString())
        } else {
            ivIcon.hide()
        }
        // A custom dismiss image drops the padding and tints. Without one, the circle style is
        // applied again, which also replaces a custom image left from an earlier call.
        if (dismissButtonImage != null) {
            setDismissImageUrl(dismissButtonImage.toString())
        } else {
            applyDismissStyle(
                iconTint = bannerStyle.textColor,
                backgroundTint = bannerStyle.backgroundColor
            )
        }

        // btnPositive is null when the container has no child or its first child is not a Button,
        // and then the text and listener are skipped.
        btnPositive?.apply {
            text = positiveButton
            setOnClickListener { if (onPositiveClicked(it)) dismiss() }
        }

        ivBackground.setOnClickListener { if (onPositiveClicked(it)) dismiss() }

        setVisibleOrGone(true)
        hideAndClearPending()
    }

    /**
     * Unbinds any ad from the container and clears the reference before the default detach
     * handling, so a later showDisplayAd has nothing to unbind.
     */
    override fun onDetachedFromWindow() {
        displayAd?.unbindViewGroup(displayAdContainer)
        displayAd = null
        super.onDetachedFromWindow()
    }

    /**
     * A back key release is consumed only when shouldHandleBack returns true. Every other key or
     * case goes to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.info("onKeyUp: ${event?.keyCode} ${event?.action}")
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_UP
            && shouldHandleBack()
        ) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun shouldHandleBack(): Boolean {
        return false
    }

    /**
     * This runs for changes to this view or any ancestor, so the listener may receive the new
     * visibility of an ancestor (changedView) rather than of the banner itself.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        listener?.onBannerVisibilityChanged(visibility)
    }

    @Suppress("unused")
    fun showDisplayAd(displayAd: DisplayAd) {
        textAndActionLayout.hide()
        sessionStatusView.hide()
        displayAdContainer.show()

        // Among the container's siblings only the container stays visible, the reverse of
        // clearDisplayAd.
        val parent = displayAdContainer.parent as? ViewGroup
        parent?.children?.forEach {
            it.isVisible = it == displayAdContainer
        }

        // The previous ad is unbound before its views are removed. The new ad is then bound with
        // this view, and its clicks are forwarded to listener.onAdClicked.
        this.displayAd?.unbindViewGroup(displayAdContainer)
        displayAdContainer.removeAllViews()
        displayAd.bindViewGroup(displayAdContainer, this)
        displayAd.setAdClickedListener {
            listener?.onAdClicked()
        }
        this.displayAd = displayAd

        hideAndClearPending()
    }

    /**
     * Shows the drawable as is. Padding, background and both tints are cleared so the circle style
     * from applyDismissStyle does not show through.
     */
    fun setDismissImageResource(@DrawableRes resId: Int) {
        ivDismiss.setPadding(0, 0, 0, 0)
        ivDismiss.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ivDismiss.setActualImageResource(resId)
        ivDismiss.setBackgroundResource(R.color.transparent)
        ivDismiss.setTintColor(null)
        ivDismiss.setBackgroundTintColor(null)
    }

    /**
     * Same reset as setDismissImageResource, but the image is loaded from a url.
     */
    fun setDismissImageUrl(url: String) {
        ivDismiss.setPadding(0, 0, 0, 0)
        ivDismiss.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ivDismiss.loadImage(url)
        ivDismiss.setBackgroundResource(R.color.transparent)
        ivDismiss.setTintColor(null)
        ivDismiss.setBackgroundTintColor(null)
    }

    /**
     * Restores the circle dismiss button with the cross icon and equal padding on all sides. A
     * null tint skips its call, so the tint already on the view is kept.
     */
    fun applyDismissStyle(@ColorInt iconTint: Int?, @ColorInt backgroundTint: Int?) {
        ivDismiss.scaleType = ImageView.ScaleType.FIT_CENTER
        (resources.dpToPx(DISMISS_ICON_PADDING_DP)).let { ivDismiss.setPaddingPx(it, it, it, it) }
        ivDismiss.setImageResource(R.drawable.ic_cross_white_12x12dp)
        ivDismiss.setBackgroundResource(R.drawable.circle_color_primary)
        iconTint?.let { ivDismiss.setTintColor(it) }
        backgroundTint?.let { ivDismiss.setBackgroundTintColor(it) }
    }

    companion object {
        /**
         * Height-to-width ratio used by bannerHeightPx.
         */
        private const val BANNER_HEIGHT_RATIO = 0.19444445f
        /**
         * Padding in dp applied on each side of the dismiss icon by applyDismissStyle.
         */
        private const val DISMISS_ICON_PADDING_DP = 6
    }
}
