package pridedor

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import tutorial.BubbleTail
import tutorial.TooltipAnchor
import tutorial.TooltipViewTextBody as TutorialTooltipBody
import tutorial.TutorialListener
import tutorial.TutorialTooltipView
import tutorial.createTutorialTooltipView

// The tutorial builder under the argument names EliteRankTutorialFragment gives it; like the
// forms in app.tutorials, it hands its arguments, in the same order, to the one in tutorial.

@JvmName("createTutorialTooltipViewForEliteRank")
internal fun createTutorialTooltipView(
    context: Context,
    rect: Rect,
    tail: BubbleTail,
    targetId: String,
    textBody: TutorialTooltipBody,
    anchor: TooltipAnchor,
    offset: PointF = PointF(0f, 0f),
    dismissDuration: Long = 0,
    listener: TutorialListener,
    isDismissable: Boolean = true,
): TutorialTooltipView = context.createTutorialTooltipView(
    anchorRect = rect, style = tail, id = targetId, body = textBody, tooltipPosition = anchor,
    offsetDp = offset, skipVisibilityDelayMs = dismissDuration, tooltipListener = listener,
    applyRtlMirroring = isDismissable
)
