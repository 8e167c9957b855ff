/*
 * Builds a TutorialTooltipView for one tutorial step and configures it in a single pass: it sets
 * the listener and mirroring flag, applies the bubble style, binds the text, places the bubble
 * against the anchor and schedules the skip label. The order matters. positionTooltip reads the
 * size that applyStyle stores, and both calls read the mirroring flag, so that flag is assigned
 * first.
 */
package tutorial

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import app.util.toDp as toPixelRect
import logging.Logger2
import tutorial.TooltipViewTextBody as TutorialTooltipBody

internal fun Context.createTutorialTooltipView(
    anchorRect: Rect,
    style: BubbleTail,
    id: String,
    body: TutorialTooltipBody,
    tooltipPosition: TooltipAnchor,
    offsetDp: PointF = PointF(0f, 0f),
    skipPosition: TooltipAlignment? = null,
    skipVisibilityDelayMs: Long = 0,
    tooltipListener: TutorialListener,
    applyRtlMirroring: Boolean = true,
): TutorialTooltipView {
    Logger2.i("createTutorialTooltipView: anchorRect=${anchorRect},style=${style},id=${id},body=${body},tooltipPosition=${tooltipPosition},offsetDp=${offsetDp},skipPosition=${skipPosition},skipVisibilityDelayMs=${skipVisibilityDelayMs}")
    return TutorialTooltipView(this).apply {
        listener = tooltipListener
        this.applyRTLMirroring = applyRtlMirroring

        applyStyle(
            style = style,
            id = id,
        )

        bindText(body.title, body.subtitle, body.header)

        // The anchor rect goes through toPixelRect, which is the imported app.util.toDp, so
        // positionTooltip receives it as the dp rect it expects.
        positionTooltip(
            tooltipPosition = tooltipPosition,
            anchorScreenRectDp = anchorRect.toPixelRect(resources),
            offsetDp = offsetDp
        )

        // With a null skipPosition both skip labels stay hidden; otherwise one appears after
        // skipVisibilityDelayMs.
        scheduleSkipVisibility(
            skipPosition = skipPosition,
            delay = skipVisibilityDelayMs,
        )
    }
}

// The tutorial screens of the other builds call the same builder under their own argument names;
// the form below, and the ones in app.tutorials and app.tutorials.discover, hand their arguments,
// in the same order, to the one above.

@JvmName("createTutorialTooltipViewIn")
internal fun createTutorialTooltipView(
    context: Context,
    rect: Rect,
    bubbleTail: BubbleTail,
    stepId: String,
    text: TutorialTooltipBody,
    anchor: TooltipAnchor,
    offset: PointF = PointF(0f, 0f),
    alignment: TooltipAlignment? = null,
    delay: Long = 0,
    tutorialListener: TutorialListener,
    adjustForCutOfWhenShowing: Boolean = true,
): TutorialTooltipView = context.createTutorialTooltipView(
    anchorRect = rect, style = bubbleTail, id = stepId, body = text, tooltipPosition = anchor,
    offsetDp = offset, skipPosition = alignment, skipVisibilityDelayMs = delay,
    tooltipListener = tutorialListener, applyRtlMirroring = adjustForCutOfWhenShowing
)
