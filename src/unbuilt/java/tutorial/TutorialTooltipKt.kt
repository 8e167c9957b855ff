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
    // Order matters: applyStyle sets the size that positionTooltip reads.
    return TutorialTooltipView(this).apply {
        listener = tooltipListener
        this.applyRTLMirroring = applyRtlMirroring

        applyStyle(
            style = style,
            id = id,
        )

        bindText(body.title, body.subtitle, body.header)

        positionTooltip(
            tooltipPosition = tooltipPosition,
            anchorScreenRectDp = anchorRect.toPixelRect(resources),
            offsetDp = offsetDp
        )

        // Runs last, after the listener is set, so a skip label shown after the delay already
        // reports clicks.
        scheduleSkipVisibility(
            skipPosition = skipPosition,
            delay = skipVisibilityDelayMs,
        )
    }
}
