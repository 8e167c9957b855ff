/*
 * Draws a grid of hexagons that can be shaded at the top and overlaid with a moving
 * radial-gradient outline. Construction reads styled attributes into paints, flags and grid size,
 * then fills activeHexes with every 1-based row and column. onSizeChanged places origin from the
 * new width and, for an animated view, starts a BidirectionalMotion along a vertical segment. Each
 * onDraw fills every cell, redraws it with a shader centred on the animator's current point, lays
 * the black fade over the top band, and keeps invalidating while animating is true; attach and
 * detach switch that flag.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R
import app.ui.extensions.dpToPx
import com.daltanor.cortex.R.styleable as ResourceStyleables
import app.util.BidirectionalMotion
import app.util.PathAnimator
import app.util.now
import java.util.ArrayList

class HexagonBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * The provider runs once, on first access; only onSizeChanged reads this value, to put origin
     * four diameters below the top.
     */
    private val hexDiameter by lazy(HexDiameterProvider(context))
    /**
     * Holds an Int pixel height from GradientHeightProvider, not colours; drawBlackGradient uses
     * it both as the shader's end y and as the bottom of the band it fills.
     */
    private val blackColors by lazy(GradientHeightProvider(context))
    /**
     * Shared anchor for the grid and the animation, set in onSizeChanged and (0, 0) until then;
     * example: width 1080 px and diameter 60 px give (540, 240).
     */
    private val origin: PointF = PointF(0f, 0f)
    /**
     * Used as the cell size, the grid spacing passed to gridPoint, and (halved) the inset of the
     * grid centre.
     */
    private val hexRadius by lazy(HexRadiusProvider(context))

    private val fillPaint: Paint
    private val darkFillPaint: Paint
    private val strokePaint: Paint
    private val gradientPaint = Paint()
    private val hexPath = Path()
    private val showGradient: Boolean
    private val animated: Boolean
    private val rowCount: Int
    private val columnCount: Int
    /**
     * Distance from origin to the grid centre along the home orb's angle; read lazily on the first
     * draw.
     */
    private val universalOrbRadius by lazy(OrbRadiusProvider(context))
    /**
     * Stops for drawBlackGradient: opaque black at the top edge, fading to fully transparent at
     * the band's bottom.
     */
    private val gradientColors = intArrayOf(Color.parseColor("#FF000000"), Color.TRANSPARENT)
    /**
     * Every cell of the rowCount × columnCount grid, added once in init; drawHexagons walks it row
     * by row.
     */
    private val activeHexes = ArrayList<HexCoord>()
    /**
     * Stops for the moving outline shader; because positions are passed as null, RadialGradient
     * spaces these 14 colours evenly from the centre out to the radius.
     */
    private val radialColors = intArrayOf(
        Color.parseColor("#1d730e"),
        Color.parseColor("#081e04"),
        Color.parseColor("#44d62c"),
        Color.parseColor("#1c6d0f"),
        Color.parseColor("#000000"),
        Color.parseColor("#000000"),
        Color.parseColor("#44d62c"),
        Color.parseColor("#000000"),
        Color.parseColor("#000000"),
        Color.parseColor("#1d730e"),
        Color.parseColor("#081e04"),
        Color.parseColor("#44d62c"),
        Color.parseColor("#1c6d0f"),
        Color.parseColor("#000000")
    )

    /**
     * Scratch path that getLinePath resets before building; it carries nothing from one call to
     * the next.
     */
    private val linePath = Path()

    private val arcPath: List<PointF>
        get() {
            linePath.reset()
            val originX = origin.x
            val originY = origin.y
            val start = PointF(originY, originY)
            val end = PointF(originY, originX)
            val startAngle = Math.atan2((start.y - originY).toDouble(), (start.x - originX).toDouble()) * 60.47887837492023
            val sweepAngle = Math.atan2((end.y - originY).toDouble(), (end.x - originX).toDouble()) * 66.84507609859604
            val arcWidth = measuredWidth.toFloat()
            val arcHeight = measuredWidth * 2.5f
            val bounds = RectF(arcWidth / 4, arcHeight / 4, arcWidth * 3 / 4, arcHeight * 3 / 4)
            linePath.moveTo(arcWidth / 2, arcHeight / 4)
            linePath.addArc(bounds, startAngle.toFloat(), sweepAngle.toFloat())
            val measure = PathMeasure(linePath, false)

            val pos = FloatArray(2)
            val length: Float = measure.length
            val numPoints = 100
            val points = ArrayList<PointF>()
            for (i in 0..numPoints) {
                val distance = i * length / numPoints
                measure.getPosTan(distance, pos, null)
                points.add(PointF(pos[0], pos[1]))
            }
            linePath.close()

            return points
        }

    /**
     * Stays null until the first width change of an animated view; it is kept across detach, so
     * onAttachedToWindow can resume it.
     */
    private var pathAnimator: PathAnimator? = null

    /**
     * While true, each onDraw ends by calling invalidate(), which keeps the frames coming.
     */
    private var animating: Boolean = false


    init {
        val a =
            context.obtainStyledAttributes(attrs, ResourceStyleables.HexagonBackgroundView, defStyleAttr, 0)
        // Styleable entries are read by index; if the fill colour is unset, plain cells are filled
        // transparent.
        val fillColor = a.getColor(2, Color.TRANSPARENT)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = fillColor
            style = Paint.Style.FILL
        }

        // If the attribute is absent, dark cells fall back to R.color.black.
        val darkFillColor = a.getColor(
            1,
            ContextCompat.getColor(context, R.color.black)
        )
        darkFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = darkFillColor
            style = Paint.Style.FILL
        }

        // Outline paint for the animated pass; drawHexagons replaces its shader before each use,
        // and its stroke width is 1 dp.
        val outStrokeColor = ContextCompat.getColor(context, R.color.colorLimeGreen_100)
        strokePaint = Paint().apply {
            isAntiAlias = true
            color = outStrokeColor
            style = Paint.Style.STROKE
            strokeWidth = a.resources.dpToPx(1)
        }

        // Defaults are: gradient shown, animation on, 9 rows and 8 columns; 8 columns keeps
        // selectPaint on hexCoordsSmall.
        showGradient = a.getBoolean(6, true)
        animated = a.getBoolean(0, true)
        rowCount = a.getInt(3, 9)
        columnCount = a.getInt(4, 8)

        // Must run after rowCount and columnCount are assigned, because it loops over them; a zero
        // or negative count gives an empty grid, and then nothing is drawn.
        buildHexGrid()

        // Recycled only after every attribute read above.
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only resumes an animator that already exists; before the first onSizeChanged there is
        // none, so nothing starts here.
        if (animated && pathAnimator != null) {
            animating = true
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing this ends the invalidate loop in onDraw. pathAnimator is kept, and a later
        // attach or width change restarts the loop.
        animating = false
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        super.onDraw(canvas)

        // Order matters: hexagons are drawn first and the black fade goes on top, so the fade
        // darkens the upper cells.
        drawHexagons(canvas)

        if (showGradient) {
            drawBlackGradient(canvas)
        }
        pathAnimator?.apply {

            // A finished animator is reset here, before the next frame asks it for a point.
            if (isFinished()) reset()

            // Calling invalidate() from inside onDraw schedules the next frame; without it the
            // outline would freeze after one frame.
            if (animating) {
                invalidate()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // x centres the grid horizontally; y depends only on hexDiameter, not on the view height.
        origin.set(w / 2f, hexDiameter * 4f)

        // Only a width change restarts the motion; a change in height alone keeps the existing
        // animator and its end point.
        if (animated && w != oldw) {
            animating = true
            startLineAnimation()
        }
    }

    /**
     * The point [radius] minus [inset] from [origin] in the direction [theta] (a clock minute, see
     * [AvatarChildOrb.angle]).
     */
    private fun polarPoint(radius: Float, origin: PointF, theta: Int, inset: Float): PointF =
        polarPoint(referenceValue = radius, centerPointF = origin, index = theta, length = 0f, inset = inset)

    /**
     * Each cell gets a fill pass, then, if the animator yields a point, a second pass with the
     * gradient outline; both passes use the same path for that cell.
     */
    private fun drawHexagons(canvas: Canvas) {

        // The grid is anchored at a point universalOrbRadius from origin in the home orb's
        // direction, pulled in by half a hex radius; the fourth argument is the inset.
        val center = polarPoint(
            radius = universalOrbRadius,
            origin = origin,
            theta = AvatarOrbs.homeOrb().angle,
            hexRadius / 2
        )

        activeHexes.forEach { hexCoord ->

            val gridOriginPoint = gridPoint(center, hexCoord.row, hexCoord.column, hexRadius)

            val hexPath = buildHexagonPath(
                gridOriginPoint,
                hexRadius,
                path = hexPath
            )
            // Fill pass: drawGradient is false here, so each cell gets darkFillPaint or fillPaint,
            // never the outline.
            canvas.drawPath(hexPath, selectPaint(row = hexCoord.row, column = hexCoord.column))

            pathAnimator?.run {
                // now() is read again for each cell, so each cell's gradient centre comes from its
                // own moment; a null point skips the overlay for that cell.
                val p = pointAt(now())
                if (p != null) {
                    // The shader is rebuilt on the shared strokePaint before each overlay; the
                    // radius is origin.x * 2.25, for example 540 * 2.25 = 1215 px on a 1080 px
                    // wide view.
                    strokePaint.shader = RadialGradient(
                        p.x, p.y, origin.x * 2.25f, radialColors, null, Shader.TileMode.CLAMP
                    )

                    // Overlay pass: dark cells are filled with darkFillPaint again, cells in
                    // column 1 get fillPaint, and every other cell is stroked with the gradient
                    // outline.
                    canvas.drawPath(
                        hexPath,
                        selectPaint(
                            row = hexCoord.row,
                            column = hexCoord.column,
                            drawGradient = true
                        )
                    )
                }
            }
        }
    }

    /**
     * The shader runs from y = 0 to y = blackColors and the rect has exactly that height across
     * the full width, so the black-to-transparent ramp spans the band exactly.
     */
    private fun drawBlackGradient(canvas: Canvas) {
        val gradient = LinearGradient(
            0f,
            0f,
            0f,
            blackColors.toFloat(),
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
        gradientPaint.apply {
            isDither = true
            shader = gradient
        }

        canvas.drawRect(
            RectF(0f, 0f, width.toFloat(), blackColors.toFloat()),
            gradientPaint
        )
    }

    /**
     * Uses hexCoordsLarge when columnCount is over 8, otherwise hexCoordsSmall, and tests
     * membership by HexCoord equality. Dark cells take priority, so they are never outlined.
     * Example on the default grid with animation on: (5,5) gets darkFillPaint; (5,4) gets
     * strokePaint when drawGradient is true; (5,1) always gets fillPaint.
     */
    private fun selectPaint(row: Int, column: Int, drawGradient: Boolean = false) = with(
        if (columnCount > 8) hexCoordsLarge else hexCoordsSmall
    ) {
        when {
            contains(
                HexCoord(
                    row = row,
                    column = column
                )
            ) -> darkFillPaint
            animated && drawGradient && column > 1 -> strokePaint
            else -> fillPaint
        }
    }

    /**
     * Example: 9 rows × 8 columns add 72 cells, (1,1), (1,2) … (9,8). It appends without clearing,
     * so it must run only once, as init does.
     */
    private fun buildHexGrid() {
        for (row in 1..rowCount) {
            for (column in 1..columnCount) {
                activeHexes.add(
                    HexCoord(
                        row = row,
                        column = column
                    )
                )
            }
        }
    }

    /**
     * Samples 101 evenly spaced points (i = 0..100) down the vertical line x = origin.x, from y =
     * 0 to measuredHeight / 3. Example: height 900 gives length 300 and a 3 px step. It needs
     * origin and the measured height, so call it only after layout.
     */
    private fun getLinePath(): List<PointF> {
        linePath.reset()
        linePath.moveTo(origin.x, 0f)
        linePath.lineTo(origin.x, measuredHeight / 3f)
        val measure = PathMeasure(linePath, false)

        val pos = FloatArray(2)
        val length: Float = measure.length
        val numPoints = 100
        val points = ArrayList<PointF>()
        for (i in 0..numPoints) {
            val distance = i * length / numPoints
            measure.getPosTan(distance, pos, null)
            points.add(PointF(pos[0], pos[1]))
        }
        linePath.close()

        return points
    }

    private fun startLineAnimation() {
        val points = getLinePath()
        // Only the two ends of the sampled line are used: the motion runs between (origin.x, 0)
        // and (origin.x, measuredHeight / 3) over 30000 ms.
        pathAnimator = BidirectionalMotion(points.first(), points.last(), 30000L)
        // Requests the first frame; from there onDraw keeps invalidating while animating is true.
        invalidate()
    }

    companion object {
        /**
         * 1-based cells given the dark fill when there are 8 or fewer columns. The first entry
         * comes from AvatarOrbs.defaultOrb.
         */
        private val hexCoordsSmall = listOf(
            AvatarOrbs.defaultOrb,
            HexCoord(
                row = 7,
                column = 3
            ),
            HexCoord(
                row = 5,
                column = 5
            ),
            HexCoord(
                row = 1,
                column = 6
            ),
            HexCoord(
                row = 2,
                column = 6
            ),
            HexCoord(
                row = 4,
                column = 6
            ),
            HexCoord(
                row = 6,
                column = 6
            ),
            HexCoord(
                row = 8,
                column = 6
            ),
            HexCoord(
                row = 1,
                column = 7
            ),
            HexCoord(
                row = 2,
                column = 7
            ),
            HexCoord(
                row = 3,
                column = 7
            ),
            HexCoord(
                row = 5,
                column = 7
            ),
            HexCoord(
                row = 6,
                column = 7
            ),
            HexCoord(
                row = 7,
                column = 7
            ),
            HexCoord(
                row = 1,
                column = 8
            ),
            HexCoord(
                row = 2,
                column = 8
            ),
            HexCoord(
                row = 4,
                column = 8
            ),
            HexCoord(
                row = 5,
                column = 8
            ),
            HexCoord(
                row = 6,
                column = 8
            ),
            HexCoord(
                row = 7,
                column = 8
            ),
            HexCoord(
                row = 8,
                column = 8
            ),
            HexCoord(
                row = 9,
                column = 8
            )
        )

        /**
         * Dark cells used when columnCount is over 8. Entries span columns 6–11 and rows 1–9; an
         * entry outside the actual grid matches no cell, so it never affects drawing.
         */
        private val hexCoordsLarge = listOf(
            HexCoord(
                row = 7,
                column = 6
            ),
            HexCoord(
                row = 5,
                column = 8
            ),
            HexCoord(
                row = 6,
                column = 8
            ),
            HexCoord(
                row = 1,
                column = 9
            ),
            HexCoord(
                row = 4,
                column = 9
            ),
            HexCoord(
                row = 6,
                column = 9
            ),
            HexCoord(
                row = 8,
                column = 9
            ),
            HexCoord(
                row = 1,
                column = 10
            ),
            HexCoord(
                row = 2,
                column = 10
            ),
            HexCoord(
                row = 3,
                column = 10
            ),
            HexCoord(
                row = 5,
                column = 10
            ),
            HexCoord(
                row = 6,
                column = 10
            ),
            HexCoord(
                row = 7,
                column = 10
            ),
            HexCoord(
                row = 1,
                column = 11
            ),
            HexCoord(
                row = 2,
                column = 11
            ),
            HexCoord(
                row = 4,
                column = 11
            ),
            HexCoord(
                row = 5,
                column = 11
            ),
            HexCoord(
                row = 6,
                column = 11
            ),
            HexCoord(
                row = 7,
                column = 11
            ),
            HexCoord(
                row = 8,
                column = 11
            ),
            HexCoord(
                row = 9,
                column = 11
            )
        )
    }
}
