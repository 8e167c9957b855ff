/*
 * Displays a tutorial bubble that inflates its own layout and is set up through applyStyle,
 * bindText, positionTooltip and scheduleSkipVisibility. applyStyle stores the bubble size in dp
 * and the step id, and positionTooltip uses that size to compute the view's x and y around an
 * anchor rect. The skip labels start hidden, and a runnable posted later on a main-looper handler
 * reveals one of them. Clicks on a skip label or on the content pass the stored id to the
 * listener; these handlers are set on attach and removed on detach.
 */
package tutorial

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
import app.ui.extensions.dpToPx
import app.util.StyledMessage
import app.util.highlightSubstrings
import app.util.hide
import app.util.isRtl as isRtlResources
import app.util.isVisible
import app.util.removeCallbacksToken
import app.util.reversed
import app.util.setMarginsDp
import app.util.setPaddingDp
import app.util.setSizeDp
import app.util.show
import com.daltanor.cortex.R
import logging.Logger2

internal class TutorialTooltipView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Clicks are dropped while this is null.
     */
    var listener: TutorialListener? = null
    /**
     * Read at call time by positionTooltip and applyStyle, so it has to be set before those calls
     * to take effect.
     */
    var applyRTLMirroring: Boolean = true

    private val _skipTopEnd: TextView by lazy { findViewById<TextView>(R.id.tv_tooltip_skip_top_end) }
    private val _skipBottomEnd: TextView by lazy { findViewById<TextView>(R.id.tv_tooltip_skip_bottom_end) }
    private val layoutContent: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.layout_tooltip_content) }
    private val layoutBody: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.layout_tooltip_body) }
    private val tvHeader: TextView by lazy { findViewById<TextView>(R.id.tv_tooltip_small_header) }
    private val tvBody: TextView by lazy { findViewById<TextView>(R.id.tv_tooltip_body) }

    private val tvSkip: TextView? get() = when {
        _skipTopEnd.isVisible -> _skipTopEnd
        _skipBottomEnd.isVisible -> _skipBottomEnd
        else -> null
    }

    /**
     * Bubble size in whole dp, zero until applyStyle runs; positioning before that treats the
     * bubble as zero-sized.
     */
    private var size = Size(0, 0)
    /**
     * Sent with every skip or content click; empty until applyStyle sets it.
     */
    private var tooltipId: String = ""

    init {
        inflate(context, R.layout.view_tutorial_tooltip, this)
    }

    /**
     * Positions the tooltip relative to its anchor, mirroring it for RTL when enabled.
     *
     * @param tooltipPosition where does the tooltip appear relative to anchor.
     * @param anchorScreenRectDp the anchor's rect, in dp, relative to the whole screen.
     * @param offsetDp optional re-positioning of the tooltip after it's placed.
     */
    fun positionTooltip(
        tooltipPosition: TooltipAnchor,
        anchorScreenRectDp: Rect,
        offsetDp: PointF,
    ) {
        // Flip anchor positions if RTL is applied
        val posOffsetDp =
            when {
                // Under RTL with mirroring on, the anchor is mirrored and the x offset is negated,
                // so an offset of (8, 4) becomes (-8, 4).
                applyRTLMirroring && resources.isRtlResources -> {
                    PointF(offsetDp.x * -1, offsetDp.y).let { Pair(tooltipPosition.mirror(), it) }
                }
                else -> {
                    Pair(tooltipPosition, offsetDp)
                }
            }

        val adjustedTooltipPosition = posOffsetDp.first
        val adjustedTooltipOffsetDp = posOffsetDp.second

        var xDp = 0f
        var yDp = 0f

        // Determine the anchor position
        when (adjustedTooltipPosition) {
            // The bubble's right edge meets the anchor's left edge and the bubble is vertically
            // centered. Anchor left 100, right 200, top 50, bottom 90 with a 120x40 bubble gives x
            // = 150 - 50 - 120 = -20 and y = 70 - 20 = 50.
            TooltipAnchor.CenterLeft -> {
                xDp = anchorScreenRectDp.centerX() - anchorScreenRectDp.width() / 2f - size.width
                yDp = anchorScreenRectDp.centerY() - size.height/2f
            }

            TooltipAnchor.CenterRight -> {
                xDp = anchorScreenRectDp.centerX() + anchorScreenRectDp.width() / 2f
                yDp = anchorScreenRectDp.centerY() - size.height/2f
            }

            // The bubble's bottom sits on the anchor's top edge, horizontally centered.
            TooltipAnchor.CenterTop -> {
                xDp = anchorScreenRectDp.centerX() - size.width / 2f
                yDp = anchorScreenRectDp.centerY() - size.height - anchorScreenRectDp.height()/2f
            }

            TooltipAnchor.CenterBottom -> {
                xDp = anchorScreenRectDp.centerX()  - size.width / 2f
                yDp = anchorScreenRectDp.centerY() + anchorScreenRectDp.height() / 2f
            }

            else -> {} // no-op
        }

        // Calculate the pixel coordinates
        val xPx = x + resources.dpToPx( xDp + adjustedTooltipOffsetDp.x)
        // Both results add to the view's current x and y, so repeated calls move the bubble from
        // its last placement rather than from zero. Other anchor values apply only the offset.
        val yPx = y + resources.dpToPx( yDp + adjustedTooltipOffsetDp.y)

        // Kept on the screen: a bubble beside a wide anchor would otherwise run past its edge.
        x = xPx.coerceIn(0f, (resources.displayMetrics.widthPixels - resources.dpToPx(size.width)).coerceAtLeast(0f))
        // Only x is clamped; y is applied as computed.
        y = yPx
    }

    fun scheduleSkipVisibility(
        skipPosition: TooltipAlignment?,
        delay: Long,
    ) {
        // Both labels are hidden at once, so a null skipPosition leaves no skip label showing.
        _skipTopEnd.hide()
        _skipBottomEnd.hide()
        skipPosition ?: return

        // Each call posts another runnable. Even a zero delay shows the label on a later pass of
        // the main loop, not immediately.
        skipHandler.postDelayed(SkipVisibilityRunnable(skipPosition, this), delay)
    }

    fun applyStyle(
        style: BubbleTail,
        id: String,
    ) {
        // The tail design is mirrored only when mirroring is enabled and the resources are RTL.
        val bubble = if (applyRTLMirroring && resources.isRtlResources) style.getMirror() else style

        with(bubble.getDesign(resources)) {
            applyTooltipLayout(background, sizeDp, innerPaddingDp, outterPaddingDp)
        }

        tooltipId = id
    }

    fun bindText(title: String, body: String, smallHeader: String) {
        tvHeader.text = smallHeader

        val cyfont = ResourcesCompat.getFont(context, R.font.roboto_black)
        val creenColor = resources.getColor(R.color.zesty_green, null)
        // With title Tip and body Tap here, the body does not end with the title, giving Tip, a
        // newline, Tap here. Body Go now Go with title Go gives Go, a newline, now Go. Body Press
        // Go ends with Go but does not start with it, so it is kept as is. An empty title takes
        // the second case and yields a newline before the trimmed body.
        val cleanBody = if (!body.endsWith(title)) {
            Logger2.i("case1: title=$title, body=$body")
             title + "\n" + body
        } else if (body.startsWith(title)) {
            Logger2.i("case2: title=$title, body=$body")
            title.trim() + "\n" + body.substring(title.length).trim()
        } else {
            Logger2.i("case3: title=$title, body=$body")
            body
        }


        // The title, where it first stands in the body, is colored and set in the font.
        tvBody.text = cleanBody.highlightSubstrings(
            StyledMessage(
                text = title,
                color = creenColor,
                typeface = cyfont
            )
        )
    }

    private fun applyTooltipLayout(
        @DrawableRes background: Int,
        sizeDp: SizeF,
        innerPaddingDp: RectF,
        outterPaddingDp: RectF,
    ) {
        // Width and height are truncated to whole dp, so 120.7 becomes 120, both for the layout
        // and for positionTooltip.
        this.size = Size(sizeDp.width.toInt(), sizeDp.height.toInt())
        layoutContent.setSizeDp(size.width, size.height)
        layoutContent.setBackgroundResource(background)
        layoutBody.setPaddingDp(innerPaddingDp.left, innerPaddingDp.top, innerPaddingDp.right, innerPaddingDp.bottom)
        // The outer padding is reversed under RTL whatever applyRTLMirroring says, unlike the
        // bubble design in applyStyle.
        val padding = if (resources.isRtlResources) outterPaddingDp.reversed() else outterPaddingDp
        layoutBody.setMarginsDp(padding.left, padding.top, padding.right, padding.bottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        listOf(_skipTopEnd, _skipBottomEnd).forEach { view ->
            view.setOnClickListener { onSkipClick() }
        }

        layoutContent.setOnClickListener { onContentClick() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listOf(_skipTopEnd, _skipBottomEnd).forEach { view ->
            view.setOnClickListener(null)
        }
        layoutContent.setOnClickListener(null)
        skipHandler.removeCallbacksToken()

    }

    private fun onSkipClick() {
        listener?.onSkip(tooltipId)
    }

    private fun onContentClick() {
        listener?.onContent(tooltipId)
    }

    /**
     * Holds the tooltip until it runs. Alignments other than TopEnd and BottomEnd leave both
     * labels hidden.
     */
    private class SkipVisibilityRunnable(
        private val skipPosition: TooltipAlignment,
        private val tooltip: TutorialTooltipView,
    ) : Runnable {
        override fun run() {
            when (skipPosition) {
                TooltipAlignment.TopEnd -> {
                    tooltip._skipTopEnd.show()
                    tooltip._skipBottomEnd.hide()
                }

                TooltipAlignment.BottomEnd -> {
                    tooltip._skipTopEnd.hide()
                    tooltip._skipBottomEnd.show()
                }

                else -> {} // no-op
            }
        }
    }

    /**
     * Bound to the main looper, so the runnable changes views on the UI thread. It is initialized
     * after init, and only methods called after construction use it.
     */
    private val skipHandler = Handler(Looper.getMainLooper())
}
