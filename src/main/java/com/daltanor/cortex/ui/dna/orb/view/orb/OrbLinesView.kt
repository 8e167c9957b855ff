/*
 * Draws a set of circular and hexagonal orbs around a shared centre, each joined to that centre by
 * a line, and reports which orb a finger presses. The orbs are built lazily the first time the
 * view is sized, placed by clock-minute angle around the centre, and kept in allOrbs, which both
 * drawing and hit testing walk. setSelectedOrb, setAlphaAndBlurPalette and centerPointFUpdated
 * change shared state (the selection, the paint mode, the line centre) and then invalidate, so the
 * next onDraw picks the change up. All orbs share one Paint and one hexagon Path, which setPaint
 * rewrites before each orb is drawn.
 */
package com.daltanor.cortex.ui.dna.orb.view.orb

import com.daltanor.cortex.widget.AvatarOrbs
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.widget.offsetX
import com.daltanor.cortex.widget.offsetY
import com.daltanor.cortex.widget.buildHexagonPath
import com.daltanor.cortex.widget.toRadians
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView.OrbShape.CIRCLE
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView.OrbShape.HEX
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView.Stroke.THICK
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView.Stroke.THIN
import kotlin.math.pow
import timber.log.Timber as Timber

@SuppressLint("ClickableViewAccessibility")
class OrbLinesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by every orb and reconfigured by setPaint on each draw, so no orb's paint settings
     * survive to the next.
     */
    private val paint = Paint()
    private val hexPath = Path()
    var listener: Listener? = null
    /**
     * The orb that last took a touch or was set by setSelectedOrb; a second press on it is ignored
     * by onTouchEvent.
     */
    private var currentEnabledOrb: ChildOrb? = null
    private var centerPointF: PointF = PointF(0f, 0f)

    /**
     * Copied once from centerPointF on first access, which happens when the orbs are first built
     * in onSizeChanged; every orb's fixedCenterF holds this same PointF, so moving it in
     * centerPointFUpdated moves the line start for all of them.
     */
    private val lineCenterPointF by lazy {
        PointF(centerPointF.x, centerPointF.y)
    }

    private val hexRadius by lazy {
        resources.getDimension(R.dimen.hex_radius)
    }

    private val hexDiameter by lazy {
        resources.getDimension(R.dimen.hex_diameter)
    }

    private val universalRadius by lazy {
        resources.getDimension(R.dimen.orb_layout_radius)
    }

    private val profileIconRadius by lazy {
        resources.getDimension(R.dimen.profile_icon_radius)
    }

    private val analyzerIconRadius by lazy {
        resources.getDimension(R.dimen.analyzer_icon_radius)
    }

    private val heartIconRadius by lazy {
        resources.getDimension(R.dimen.heart_icon_radius)
    }

    private val dailyIconRadius by lazy {
        resources.getDimension(R.dimen.daily_icon_radius)
    }

    private val walletIconRadius by lazy {
        resources.getDimension(R.dimen.wallet_icon_radius)
    }

    /**
     * Reads selectedOrbId when first built, so a selection set before layout is still applied to
     * the new orb.
     */
    private val profileOrb: ChildOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.profile.id,
            radius = profileIconRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(AvatarOrbs.profile.clockMinutePosition, profileIconRadius, offset = dpToPx(resources, 16)),
            color = R.color.white,
            shape = CIRCLE,
            stroke = THIN,
            images = Images(R.drawable.profile_icon, R.drawable.profile_icon),
            blurColor = null,
            selected = AvatarOrbs.profile.id == selectedOrbId
        )
    }

    private val analyzerOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.analyzer.id,
            radius = analyzerIconRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(AvatarOrbs.analyzer.clockMinutePosition, analyzerIconRadius),
            color = R.color.colorLimeGreen_100,
            shape = CIRCLE,
            stroke = THICK,
            images = Images(R.drawable.analyzer_icon, R.drawable.analyzer_icon),
            blurColor = null,
            selected = AvatarOrbs.analyzer.id == selectedOrbId
        )
    }

    private val heartOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.heart.id,
            radius = heartIconRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(AvatarOrbs.heart.clockMinutePosition, heartIconRadius, offset = dpToPx(resources, 20)),
            color = R.color.white,
            shape = CIRCLE,
            stroke = THIN,
            images = Images(R.drawable.heart_icon, R.drawable.heart_icon),
            blurColor = null,
            selected = AvatarOrbs.heart.id == selectedOrbId
        )
    }

    private val dailyOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.dailyLoot.id,
            radius = dailyIconRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(AvatarOrbs.dailyLoot.clockMinutePosition, dailyIconRadius, offset = dpToPx(resources, 10)),
            color = R.color.colorLimeGreen_100,
            shape = CIRCLE,
            stroke = THICK,
            images = Images(R.drawable.daily_icon, R.drawable.daily_icon),
            blurColor = null,
            selected = AvatarOrbs.dailyLoot.id == selectedOrbId
        )
    }

    private val walletOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.wallet.id,
            radius = walletIconRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(AvatarOrbs.wallet.clockMinutePosition, walletIconRadius, offset = dpToPx(resources, 10)),
            color = R.color.white,
            shape = CIRCLE,
            stroke = THIN,
            images = Images(R.drawable.wallet_icon, R.drawable.wallet_icon),
            blurColor = null,
            selected = AvatarOrbs.wallet.id == selectedOrbId
        )
    }

    private val gamerDnaOrb by lazy {
        ChildOrb(
            id = AvatarOrbs.home.id,
            radius = hexRadius,
            fixedCenterF = lineCenterPointF,
            drawPoint = getDrawPoint(
                clockMinutePosition = AvatarOrbs.home.clockMinutePosition, radius = hexRadius / 2
            ),
            color = R.color.colorLimeGreen_100,
            shape = HEX,
            stroke = THICK,
            images = Images(R.drawable.ic_star_black_38dp, R.drawable.ic_star_white_38dp),
            blurColor = null,
            selected = AvatarOrbs.home.id == selectedOrbId
        )
    }

    /**
     * Filled once in onSizeChanged; list order is the draw order (later orbs paint over earlier
     * ones) and the hit-test order.
     */
    private val allOrbs: MutableList<ChildOrb> = mutableListOf()
    private var enableAlpha = true
    private var selectedOrbId: String = AvatarOrbs.home.id

    init {
        // The view renders into a hardware layer, and the layer's paint is the same instance
        // setPaint keeps changing.
        setLayerType(LAYER_TYPE_HARDWARE, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        allOrbs.forEach { orb ->
            drawOrb(canvas, orb)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // The vertical center is four hex diameters from the top, not half the height. Later size
        // changes shift the draw points already computed by the change in center.
        val oldCenterX = centerPointF.x
        val oldCenterY = centerPointF.y
        centerPointF.set(width / 2f, hexDiameter * 4)
        // On the first call allOrbs is still empty, so nothing moves; on later calls each draw
        // point shifts by the centre's change, e.g. a width change from 400 to 600 moves every orb
        // 100 px to the right.
        allOrbs.forEach { it.drawPoint.offset(centerPointF.x - oldCenterX, centerPointF.y - oldCenterY) }

        // Accessing the lazy orbs here, after centerPointF is set, makes their draw points and the
        // shared line centre use the sized layout instead of the origin.
        if (allOrbs.isEmpty()) {
            allOrbs.addAll(listOf(profileOrb, analyzerOrb, heartOrb, dailyOrb, walletOrb, gamerDnaOrb))
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        // A touch outside every orb returns false, so the view does not keep the rest of that
        // gesture.
        val selectedOrb = getTouchedOrb(coordPx = event.getCoordPx()) ?: return false
        // ChildOrb is a data class, so this compares all fields; since the orbs are the same
        // instances held in allOrbs, it matches when the same orb is pressed again.
        if (selectedOrb == currentEnabledOrb) return false

        // Only ACTION_DOWN over a different orb records it and reaches the listener.
        if (event.action != MotionEvent.ACTION_DOWN) return false
        currentEnabledOrb = selectedOrb

        when (currentEnabledOrb) {
            profileOrb -> listener?.onProfileClicked()
            analyzerOrb -> listener?.onAnalyzerClicked()
            heartOrb -> listener?.onHeartClicked()
            dailyOrb -> listener?.onDailyClicked()
            walletOrb -> listener?.onWalletClicked()
            gamerDnaOrb -> listener?.onGamerDnaClicked()
            else -> Timber.d("Touched outside of orb")
        }

        return true
    }

    /**
     * Sets whether alpha drawing is enabled; a non-null palette also sets each orb's blur colour.
     */
    fun setAlphaAndBlurPalette(enableAlpha: Boolean, palette: BlurColorPalette?) {
        // Affects only how setPaint colours orbs on the next draw; the blur colours set below stay
        // on the orbs even when alpha is later turned off.
        this.enableAlpha = enableAlpha
        palette?.let {
            profileOrb.blurColor = palette.topColorHex
            analyzerOrb.blurColor = palette.topColorHex
            heartOrb.blurColor = palette.rightColorHex
            dailyOrb.blurColor = palette.rightColorHex
            walletOrb.blurColor = palette.leftColorHex
            gamerDnaOrb.blurColor = palette.leftColorHex
        }
        invalidate()
    }

    fun setSelectedOrb(id: String) {
        selectedOrbId = id
        allOrbs.forEach {
            it.selected = it.id == id
            // If no orb has this id, currentEnabledOrb keeps its earlier value while every orb is
            // deselected.
            if (it.selected) currentEnabledOrb = it
        }
        invalidate()
    }

    fun centerPointFUpdated(x: Float, y: Float) {
        // The line centre follows the given offset at 60 percent, e.g. x = 10 and y = -20 move it
        // 6 px right and 12 px up from centerPointF; orb draw points do not move.
        lineCenterPointF.set(centerPointF.x + x * .6f, centerPointF.y + y * .6f)
        invalidate()
    }

    private fun drawOrb(canvas: Canvas, orb: ChildOrb) {
        // Must run first, since the glow pass below and the plain pass both draw with whatever
        // colour and style this sets.
        setPaint(orb)

        val previousColor = paint.color

        // Selected orbs get an extra glow pass: an outer blur whose width equals the orb radius,
        // drawn under the sharp shape and line that follow.
        if (orb.selected) {
            // Only the analyzer glow switches to white; every other orb keeps the colour setPaint
            // chose.
            if (orb.id == AvatarOrbs.analyzer.id) paint.color = Color.WHITE else paint.color = previousColor

            paint.maskFilter = BlurMaskFilter(orb.radius, BlurMaskFilter.Blur.OUTER)

            // Draw the line from the orb
            canvas.drawLine(lineCenterPointF.x, lineCenterPointF.y, orb.drawPoint.x, orb.drawPoint.y, paint)

            drawShape(canvas, orb.shape, orb.drawPoint, orb.radius, paint)
        }

        // Cleared so the sharp pass, and the next orb, draw without the blur.
        paint.maskFilter = null

        drawShape(canvas, orb.shape, orb.drawPoint, orb.radius, paint)

        // Draw all the line from the orb
        canvas.drawLine(lineCenterPointF.x, lineCenterPointF.y, orb.drawPoint.x, orb.drawPoint.y, paint)

        val drawable = ContextCompat.getDrawable(
            context, if (orb.selected) orb.images.selectedStateImgSrc else orb.images.defaultStateImgSrc
        )
        // The icon is a square of side one radius centred on the draw point, so it covers half the
        // orb's width.
        val halfRadius = orb.radius / 2
        drawable?.setBounds(
            (orb.drawPoint.x - halfRadius).toInt(),
            (orb.drawPoint.y - halfRadius).toInt(),
            (orb.drawPoint.x + halfRadius).toInt(),
            (orb.drawPoint.y + halfRadius).toInt()
        )
        drawable?.draw(canvas)
    }

    private fun drawShape(canvas: Canvas, shape: OrbShape, drawPoint: PointF, radius: Float, paint: Paint) {
        when (shape) {
            CIRCLE -> {
                canvas.drawCircle(drawPoint.x, drawPoint.y, radius, paint)
            }
            HEX -> {
                // Reuses the single hexPath, so the path is only valid until the next hexagon is
                // built.
                val path = buildHexagonPath(drawPoint, radius, hexPath)
                canvas.drawPath(path, paint)
            }
        }
    }

    fun MotionEvent.getCoordPx(): PointF {
        return PointF(x, y)
    }

    private fun getDrawPoint(clockMinutePosition: Int, radius: Float, offset: Float = 0f): PointF {
        // Each clock minute is 6 degrees; minute 0 points up
        val radianAngle = toRadians(degree = clockMinutePosition * 6 - 90)
        return PointF(
            offsetX(
                centerPointF.x,
                offset = (relativeRadius(radius) - offset).toInt(),
                degree = radianAngle
            ),
            offsetY(
                centerPointF.y,
                offset = (relativeRadius(radius) - offset).toInt(),
                degree = radianAngle
            )
        )
    }

    /**
     * Returns the first orb in list order whose circle holds the point; hexagonal orbs are tested
     * as circles of their radius.
     */
    private fun getTouchedOrb(coordPx: PointF): ChildOrb? {
        allOrbs.forEach {
            val isSelected = it.contains(coordPx)
            if (isSelected) return it
        }

        return null
    }

    /**
     * Keeps an orb inside the layout circle by pulling its centre in by its own radius.
     */
    private fun relativeRadius(radius: Float) = universalRadius - radius

    private fun setPaint(orb: ChildOrb) {
        if (enableAlpha) {
            // With alpha on, SRC writes the orb's colour over what is beneath instead of blending
            // with it, including where orbs and lines overlap.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            if (orb.blurColor != null) {
                orb.blurColor?.let { blurColor ->
                    val color = Color.parseColor("#66" + blurColor.take(6))
                    paint.color = color
                }
            } else {
                // Orbs with no blur colour fall back to one fixed ARGB colour.
                paint.color = Color.parseColor("#77FFFFFF")
            }
            paint.style = Paint.Style.FILL
        } else {
            paint.xfermode = null
            // With alpha off, the orb's colour resource is used as is and the transfer mode is
            // cleared.
            paint.color = ContextCompat.getColor(context, orb.color)
            paint.style = Paint.Style.FILL
        }

        // The same stroke width applies to the connecting line; with FILL style it does not change
        // the filled shapes.
        paint.strokeWidth = when (orb.stroke) {
            THIN -> resources.getDimension(R.dimen.orb_line_thin_stroke_width)
            THICK -> resources.getDimension(R.dimen.orb_line_thick_stroke_width)
        }
    }

    /**
     * One orb: radius and colour are fixed at creation, while drawPoint is moved in place by
     * onSizeChanged, and blurColor and selected are changed by the setters.
     */
    data class ChildOrb(
        val id: String,
        val radius: Float,
        val fixedCenterF: PointF,
        val drawPoint: PointF,
        val color: Int,
        val shape: OrbShape,
        val stroke: Stroke,
        val images: Images,
        var blurColor: String? = null,
        var selected: Boolean = false
    ) {
        fun contains(point: PointF): Boolean {
            // Euclidean distance from the draw point compared with the radius; e.g. a touch 3 px
            // across and 4 px down is 5 px away, so it is inside any orb of radius 5 or more.
            return (square(point.x - drawPoint.x) + square(point.y - drawPoint.y)).pow(0.5f) <= radius
        }

        fun square(number: Float) = number.pow(2)
    }

    data class Images(
        @DrawableRes val defaultStateImgSrc: Int, @DrawableRes val selectedStateImgSrc: Int
    )

    enum class OrbShape {
        HEX, CIRCLE
    }

    enum class Stroke {
        THIN, THICK
    }

    /**
     * Receives one call per new press, chosen by which orb instance was touched.
     */
    interface Listener {
        fun onProfileClicked()
        fun onAnalyzerClicked()
        fun onHeartClicked()
        fun onDailyClicked()
        fun onWalletClicked()
        fun onGamerDnaClicked()
    }
}
