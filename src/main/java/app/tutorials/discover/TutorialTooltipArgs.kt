package app.tutorials.discover

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import tutorial.BubbleTail
import tutorial.TooltipAlignment
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TutorialTooltipBody
import tutorial.TutorialListener
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

// The tutorial builder under the argument names DiscoverTutorialFragment gives it; a Kotlin package cannot hold two
// forms that differ only in argument names, so this one stands beside its caller.

@JvmName("createTutorialTooltipViewForView")
internal fun Context.createTutorialTooltipView(
    anchorRect: Rect,
    bubbleTail: BubbleTail,
    targetViewId: String,
    textBody: TutorialTooltipBody,
    anchor: TooltipAnchor,
    offset: PointF = PointF(0f, 0f),
    tooltipAlignment: TooltipAlignment? = null,
    appearDelay: Long = 0,
    listener: TutorialListener,
    forcePassThrough: Boolean = true,
): TutorialTooltipView = createTutorialTooltipView(
    anchorRect = anchorRect, style = bubbleTail, id = targetViewId, body = textBody,
    tooltipPosition = anchor, offsetDp = offset, skipPosition = tooltipAlignment,
    skipVisibilityDelayMs = appearDelay, tooltipListener = listener, applyRtlMirroring = forcePassThrough
)
