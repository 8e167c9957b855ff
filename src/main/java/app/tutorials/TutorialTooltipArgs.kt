package app.tutorials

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

// The tutorial builder under the argument names TutorialDialogFragment gives it; a Kotlin package cannot hold two
// forms that differ only in argument names, so this one stands beside its caller.

@JvmName("createTutorialTooltipViewForTarget")
internal fun Context.createTutorialTooltipView(
    anchorRect: Rect,
    bubbleTail: BubbleTail,
    tutId: String,
    tooltipTextBody: TutorialTooltipBody,
    tooltipAnchor: TooltipAnchor,
    anchorGap: PointF = PointF(0f, 0f),
    tooltipAlignment: TooltipAlignment? = null,
    targetViewRadius: Long = 0,
    listener: TutorialListener,
    moveTowardEdge: Boolean = true,
): TutorialTooltipView = createTutorialTooltipView(
    anchorRect = anchorRect, style = bubbleTail, id = tutId, body = tooltipTextBody,
    tooltipPosition = tooltipAnchor, offsetDp = anchorGap, skipPosition = tooltipAlignment,
    skipVisibilityDelayMs = targetViewRadius, tooltipListener = listener, applyRtlMirroring = moveTowardEdge
)
