/*
 * Mirrors points by the bound's width and height only, so x = 30 in a 100-wide bound becomes 70.
 */
package app.util

import android.graphics.PointF
import android.graphics.RectF

fun elapsedNow() = TimeUtils.elapsedRealtimeMillis()

fun PointF.mirrorBoth(bound: RectF) =
    mirrorHorizontal(bound).mirrorVertical(bound)

fun PointF.mirrorHorizontal(bound: RectF) = PointF(
    bound.width() - x,
    y
)

fun PointF.mirrorVertical(bound: RectF) = PointF(
    x,
    bound.height() - y
)
