/*
 * Builds a tutorial tooltip from an inflated layout: a sized, styled content box holding a header,
 * a body with a highlighted title, and two skip labels. At most one skip label is shown, after a
 * delay. setStyleAndId fixes the size, background and paddings, and setAnchorPosition then uses
 * that size to place the box beside an anchor rectangle given in dp, so the style must be set
 * first. In a right-to-left configuration the style, position and horizontal offset are mirrored
 * when isApplyRTLMirroring is true. While the view is attached, clicks on the content or a skip
 * label go to the listener with the current id.
 */
package com.daltanor.cortex.ui.tutorials

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Size
import android.util.SizeF
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.flipHorizontal
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isConfigurationRTL
import com.daltanor.cortex.utils.isVisible
import com.daltanor.cortex.utils.makeSpannableString
import com.daltanor.cortex.utils.setMarginDp
import com.daltanor.cortex.utils.setPaddingDp
import com.daltanor.cortex.utils.setSizeDp
import com.daltanor.cortex.utils.visible

class TutorialTooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it can be replaced after the view is attached.
     */
    var listener: TutorialTooltipListener? = null

    private val skipTopEnd by lazy { findViewById<TextView>(R.id.tv_tooltip_skip_top_end) }
    private val skipBottomEnd by lazy { findViewById<TextView>(R.id.tv_tooltip_skip_bottom_end) }

    private val layoutContent by lazy {
        findViewById<ConstraintLayout>(R.id.layout_tooltip_content)
    }

    private val layoutBody by lazy {
        findViewById<ConstraintLayout>(R.id.layout_tooltip_body)
    }

    private val tvHeader by lazy {
        findViewById<TextView>(R.id.tv_tooltip_small_header)
    }

    private val tvBody by lazy { findViewById<TextView>(R.id.tv_tooltip_body) }

    private val tvSkip get() = when {
        skipTopEnd.isVisible -> skipTopEnd
        skipBottomEnd.isVisible -> skipBottomEnd
        else -> null
    }

    /**
     * Content box size in whole dp, written by setBackgroundAndSize and read by setAnchorPosition;
     * it stays (0, 0) until a style is set, so a position computed earlier ignores the box size.
     */
    private var layoutSizeDp = Size(0, 0)

    private var id = ""

    /**
     * Bound to the main looper, so delayed skip reveals run on the UI thread.
     */
    private val localHandler = Handler(Looper.getMainLooper())

    /**
     * Read by setStyleAndId and setAnchorPosition, so it only takes effect if it is set before
     * they are called.
     */
    var isApplyRTLMirroring = true

    init {
        inflate(context, R.layout.view_tutorial_tooltip, this)
    }

    private fun setBackgroundAndSize(
        @DrawableRes background: Int,
        size: SizeF,
        innerPadding: RectF,
        outerPadding: RectF
    ) {
        // Fractional dp are truncated, e.g. 180.7 x 96.2 becomes 180 x 96.
        layoutSizeDp = Size(size.width.toInt(), size.height.toInt())
        layoutContent.setSizeDp(layoutSizeDp.width, layoutSizeDp.height)
        layoutContent.setBackgroundResource(background)
        layoutBody.setPaddingDp(
            innerPadding.left,
            innerPadding.top,
            innerPadding.right,
            innerPadding.bottom
        )
        // Unlike the style and anchor mirroring, this check ignores isApplyRTLMirroring, so the
        // outer margins swap left and right in any right-to-left configuration.
        val finalMargin = if (resources.isConfigurationRTL()) {
            outerPadding.flipHorizontal()
        } else {
            outerPadding
        }

        layoutBody.setMarginDp(
            finalMargin.left,
            finalMargin.top,
            finalMargin.right,
            finalMargin.bottom
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both labels get a handler even while hidden, since which one becomes visible is decided
        // later; the id is read at click time, so the latest value from setStyleAndId is reported.
        listOf(skipTopEnd, skipBottomEnd).forEach {
            it.setOnClickListener {
                listener?.onSkipClick(id)
            }
        }

        layoutContent.setOnClickListener {
            listener?.onViewContentClick(id)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        listOf(skipTopEnd, skipBottomEnd).forEach {
            it.setOnClickListener(null)
        }

        layoutContent.setOnClickListener(null)

        // setSkipPositionAndDelay posts its delayed skip reveals only to localHandler, so clearing
        // it here concerns those pending reveals.
        localHandler.clearQueue()
    }

    fun setAnchorPosition(
        tooltipPosition: TooltipPosition,
        anchorScreenRectDp: Rect,
        offsetDp: PointF
    ) {
        var finalPosition = tooltipPosition
        var finalOffsetDp = offsetDp
        // The horizontal offset is negated along with the mirrored position, e.g. an offset of
        // (12, 4) becomes (-12, 4).
        if (isApplyRTLMirroring && resources.isConfigurationRTL()) {
            finalOffsetDp = PointF(
                offsetDp.x * -1,
                offsetDp.y
            )
            finalPosition = tooltipPosition.toMirrorPosition

        }
        // Any position other than these four yields (0, 0), so the offset alone places the
        // tooltip.
        val positionDp = when (finalPosition) {
            // The box's right edge meets the anchor's left edge, and the vertical centres align:
            // for an anchor (100, 200, 140, 240) dp and a 200 x 80 box, x = 120 - 20 - 200 = -100
            // and y = 220 - 40 = 180.
            TooltipPosition.CenterLeft -> PointF(
                anchorScreenRectDp.centerX() - anchorScreenRectDp.width().div(2f) - layoutSizeDp.width,
                anchorScreenRectDp.centerY() - layoutSizeDp.height / 2f
            )
            TooltipPosition.CenterRight -> PointF(
                anchorScreenRectDp.centerX() + anchorScreenRectDp.width().div(2f),
                anchorScreenRectDp.centerY() - layoutSizeDp.height / 2f
            )
            // centerY minus half the anchor height is the anchor's top, so the box's bottom edge
            // sits on it, centred horizontally.
            TooltipPosition.CenterTop -> PointF(
                anchorScreenRectDp.centerX() - layoutSizeDp.width / 2f,
                anchorScreenRectDp.centerY() - layoutSizeDp.height - anchorScreenRectDp.height() / 2f
            )
            TooltipPosition.CenterBottom -> PointF(
                anchorScreenRectDp.centerX() - layoutSizeDp.width / 2f,
                anchorScreenRectDp.centerY() + anchorScreenRectDp.height().div(2f)
            )
            else -> PointF(0f, 0f)
        }
        // Sets the position outright, so repeated calls place the tooltip next to the anchor.
        x = resources.dpToPx(positionDp.x.toFloat() + finalOffsetDp.x.toFloat())
        y = resources.dpToPx(positionDp.y.toFloat() + finalOffsetDp.y)
    }

    fun setSkipPositionAndDelay(
        position: SkipPosition? = null,
        delayMillis: Long = 0L
    ) {
        // Both labels are hidden at once; even with a zero delay the reveal is posted, so it
        // appears on a later main-loop pass rather than within this call.
        skipTopEnd.gone()
        skipBottomEnd.gone()

        if (position != null) {
            localHandler.postDelayed({
                when (position) {
                    SkipPosition.TopEnd -> {
                        skipTopEnd.visible()
                        skipBottomEnd.gone()
                    }
                    SkipPosition.BottomEnd -> {
                        skipTopEnd.gone()
                        skipBottomEnd.visible()
                    }
                }
            }, delayMillis)
        }
    }

    fun setStyleAndId(
        style: TutorialTooltipStyle,
        id: String,
    ) {
        val finalStyle = if (isApplyRTLMirroring && resources.isConfigurationRTL()) {
            style.toRTLStyle
        } else {
            style
        }

        // getDesign resolves the style against resources into the background, the dp size and the
        // paddings that are applied to the content box.
        finalStyle.getDesign(resources).run {
            setBackgroundAndSize(background, sizeDp, innerPaddingDp, outterPaddingDp)
        }

        // The click callbacks pass this id to the listener.
        this.id = id
    }

    fun setTitleAndBody(
        title: String,
        body: String,
        smallHeader: String,
    ) {
        tvHeader.text = smallHeader
        val boldTypeFace = ResourcesCompat.getFont(context, R.font.roboto_black)
        val bigHeaderColor = resources.getColor(R.color.zesty_green, null)
        // The title is shown on its own line above the body and highlighted
        val body = when {
            // The title is prepended unless the body already starts with it and does not also end
            // with it: title "Tip" with body "Tip: tap here" is kept as is, while body "tap here"
            // becomes "Tip\ntap here".
            !body.startsWith(title) || body.endsWith(title) -> "$title\n" + body
            else -> body
        }
        // Spans the title text with the bold font and colour loaded above.
        tvBody.text = body.makeSpannableString(
            SpanMeta(
                title,
                bigHeaderColor,
                boldTypeFace,
                false,
                null
            )
        )
    }
}
