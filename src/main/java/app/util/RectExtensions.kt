package app.util

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Get [Rect]'s center
 */
fun RectF.center() = PointF(centerX(), centerY())

/**
 * Change Rect's location but keep size
 */
fun Rect.centerAt(x: Int, y: Int) {
    // Halving uses integer division, so odd sizes lean right: width 5 at x=10 gives left=8,
    // right=13. Right is computed from left, so the size is kept exactly.
    val width = this.width()
    val height = this.height()
    left = x - width / 2
    top = y - height / 2
    right = left + width
    bottom = top + height
}

fun Rect.toDebugString(): String {
    return "leftTop=($left,$top) size=(${width()}x${height()})"
}

/**
 * Get diagonal length of [Rect]
 */
fun RectF.diagonal(): Float = (width().pow(2) + height().pow(2)).pow(0.5F)

/**
 * Make [Rect] larger by [n]
 */
fun RectF.expandBy(n: Float) = this.expand(n, n)

/**
 * Make [Rect] larger by [nx] and [ny]
 */
fun RectF.expand(nx: Float, ny: Float) = apply {
    // Mutates and returns this same instance.
    left -= nx
    right += nx
    top -= ny
    bottom += ny
}

/**
 * Return [Rect] with inverted edges
 */
fun RectF.reversed(): RectF = RectF(right, top, left, bottom)

/**
 * Get [Rect]'s size[Size]
 */
fun Rect.toSize() = Size(width(), height())

/**
 * Return if [Rect]'s size is empty (width and length becomes 0)
 */
fun Rect.isEmptySize() = toSize().isZero()

/**
 * Return if [RectF]'s size is empty (width and length becomes 0)
 */
fun RectF.isEmpty() = width() == 0F && height() == 0F

/**
 * Return if [Size] is [0,0]
 */
fun Size.isZero() = width == 0 && height == 0

/**
 * Get perimeter length of [Rect]
 */
fun RectF.perimeter(): Float = width() * 2 + height() * 2

/**
 * Convert [RectF] to [Rect]
 */
fun RectF.toRect(): Rect = Rect(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())

/**
 * Clip self by [n]
 */
fun RectF.shrinkBy(n: Float) = this.shrink(n, n)

/**
 * Clip self by [nx] and [ny]
 */
fun RectF.shrink(nx: Float, ny: Float) = apply {
    // Nothing clamps the result: nx above half the width leaves left greater than right. Mutates
    // this instance.
    left += nx
    right -= nx
    top += ny
    bottom -= ny
}

/**
 * Convert [Rect] to [RectF]
 */
fun Rect.toRectF(): RectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
