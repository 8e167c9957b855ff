/*
 * Builds a fully configured tutorial tooltip in one call. Kotlin callers get it as a Context
 * extension; a plain function takes the context as its first argument and turns a showSkip flag
 * into a skip position. The view's setters are called in a fixed order, so the style's size exists
 * before the tooltip is positioned.
 */
@file:JvmName("TutorialTooltipViewKt")

package com.daltanor.cortex.ui.tutorials

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import com.daltanor.cortex.utils.pxToDp

fun Context.createTutorialTooltipView(
    anchorRect: Rect,
    style: TutorialTooltipStyle,
    id: String,
    body: TooltipViewTextBody,
    tooltipPosition: TooltipPosition,
    offsetDp: PointF = PointF(0f, 0f),
    skipPosition: SkipPosition? = null,
    skipDelayMillis: Long = 0L,
    tooltipListener: TutorialTooltipListener,
    isMirror: Boolean = true
): TutorialTooltipView {
    return TutorialTooltipView(this).apply {
        listener = tooltipListener
        // Set before the style and anchor calls, because both of them read it.
        isApplyRTLMirroring = isMirror
        setStyleAndId(
            style = style,
            id = id
        )
        setTitleAndBody(
            title = body.title,
            body = body.subTitle,
            smallHeader = body.header,
        )
        // Runs after setStyleAndId because the position is computed from the content size that the
        // style sets; anchorRect arrives in pixels and is converted to dp here.
        setAnchorPosition(
            tooltipPosition = tooltipPosition,
            anchorScreenRectDp = anchorRect.pxToDp(resources),
            offsetDp = offsetDp
        )
        setSkipPositionAndDelay(
            position = skipPosition,
            delayMillis = skipDelayMillis
        )
    }
}

/**
 * The same tooltip, built for [context]; the fragments call it with the context first. Without
 * [showSkip] no skip label is shown; with it and no [skipPosition] the label sits at the top end.
 */
@JvmName("createTutorialTooltipViewFor")
fun createTutorialTooltipView(
    context: Context,
    anchorRect: Rect,
    style: TutorialTooltipStyle,
    id: String,
    body: TooltipViewTextBody,
    tooltipPosition: TooltipPosition,
    offsetDp: PointF = PointF(0f, 0f),
    skipPosition: SkipPosition? = null,
    delayMs: Long = 0L,
    listener: TutorialTooltipListener,
    isMirror: Boolean = true,
    showSkip: Boolean = true
): TutorialTooltipView = context.createTutorialTooltipView(
    anchorRect = anchorRect,
    style = style,
    id = id,
    body = body,
    tooltipPosition = tooltipPosition,
    offsetDp = offsetDp,
    skipPosition = if (showSkip) skipPosition ?: SkipPosition.TopEnd else null,
    skipDelayMillis = delayMs,
    tooltipListener = listener,
    isMirror = isMirror
)
