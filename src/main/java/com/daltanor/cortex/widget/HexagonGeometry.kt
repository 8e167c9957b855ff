/*
 * Geometry helpers for drawing: offsets along an angle, a six-sided Path around a center, points
 * around a clock-like circle, and positions in a staggered grid.
 */
package com.daltanor.cortex.widget

import android.graphics.Path
import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin

fun offsetX(start: Float, offset: Int, degree: Double) = (start + offset * cos(degree)).toFloat()

fun offsetY(start: Float, offset: Int, degree: Double) = (start + offset * sin(degree)).toFloat()

private fun difference(x: Float, y: Float) = y - x

/**
 * Resets and refills the caller's path. Vertices are 60° apart, with x from sine and y from
 * cosine, so the first one lies straight below the center in screen coordinates; e.g. center (0,0)
 * and radius 10 give (0,10) and then about (8.66,5).
 */
fun buildHexagonPath(centerPoint: PointF, radius: Float, path: Path): Path {
    path.reset()
    val sides = 6
    val segment = Math.PI * 2 / sides
    path.moveTo(
        centerPoint.x + sin(0.0).toFloat() * radius,
        centerPoint.y + cos(0.0).toFloat() * radius
    )
    for (i in 1 until sides) {
        path.lineTo(
            (centerPoint.x + radius * sin(segment * i)).toFloat(),
            (centerPoint.y + radius * cos(segment * i)).toFloat()
        )
    }
    path.close()
    return path
}

fun toRadians(degree: Int): Double =
    degree * (Math.PI / 180)

/**
 * The angle is index*6-90 degrees, so index 0 points straight up, index 15 points right, and 60
 * indices make a full turn; the distance is referenceValue - length - inset truncated to Int, e.g.
 * 100 - 20 - 5 = 75.
 */
fun polarPoint(
    referenceValue: Float,
    centerPointF: PointF,
    index: Int,
    length: Float,
    inset: Float = 0f
): PointF {
    val inset = difference(length, referenceValue) - inset
    return PointF(
        offsetX(
            start = centerPointF.x,
            offset = inset.toInt(),
            degree = toRadians(index * 6 - 90)
        ),
        offsetY(
            start = centerPointF.y,
            offset = inset.toInt(),
            degree = toRadians(index * 6 - 90)
        ),
    )
}

/**
 * Columns are 2*spacing apart and rows 5/6 of that, and odd rows shift right by spacing; e.g.
 * spacing 6 at column 1, row 1 gives (anchor.x - 18, anchor.y - 30).
 */
fun gridPoint(
    anchorPointF: PointF,
    column: Int,
    row: Int,
    spacing: Float,
): PointF {
    val distance = spacing * 2
    return PointF(0f, 0f).apply {
        set(
            anchorPointF.x - distance * 2 + (if (row % 2 != 0) spacing else 0f) + distance * (column - 1),
            anchorPointF.y - (distance - distance / 6) * 3 + (distance - distance / 6) * (row - 1)
        )
    }
}
