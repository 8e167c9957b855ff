package com.daltanor.cortex.ui.tutorials

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.daltanor.cortex.R
import tutorial.RequiredHighlight

/**
 * The dimmed layer of a guided tutorial. It covers the screen and leaves holes over the views a
 * step points at; a tap on a clickable hole is reported to the listener by the hole's id.
 * Tooltips are added as child views and drawn above the dim.
 */
class HighlightOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface HighlightOverlayListener {
        fun onHighlightAreaClicked(id: String)
    }

    /**
     * The overlay listener as the tutorial screens and their steps name it: [onHighlightClick] for a tap
     * on a clickable hole, [onOverlayDismissed] for a tap on the dim outside every hole.
     */
    interface HighlightListener : HighlightOverlayListener {
        fun onHighlightClick(id: String)

        fun onOverlayDismissed() {}

        override fun onHighlightAreaClicked(id: String) = onHighlightClick(id)
    }

    private var listener: HighlightOverlayListener? = null

    /**
     * The holes currently cut out, in this view's coordinates.
     */
    var highlightItemList: List<HighlightItem> = emptyList()
        private set

    private var isDimShown = false

    /**
     * Whether a touch outside every hole is taken by the overlay instead of being left unhandled.
     */
    private var blockTouchOutside = true

    /** The hole a touch started in, so only a tap that also ends there counts as a click. */
    private var touchedItem: HighlightItem? = null

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.highlight_overlay_dim)
    }
    private val dimPath = Path()

    init {
        setWillNotDraw(false)
    }

    fun setListener(listener: HighlightOverlayListener?) {
        this.listener = listener
    }

    /**
     * Cuts a hole over each view that is still attached and visible on screen; metas whose view is
     * gone are left out. Touches outside the holes are blocked.
     */
    fun highlightViews(metas: List<HighlightMeta>) {
        val origin = IntArray(2)
        getLocationOnScreen(origin)
        highlightItemList = metas.mapNotNull { meta ->
            val view = meta.view.get() ?: return@mapNotNull null
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val rect = Rect(
                location[0] - origin[0],
                location[1] - origin[1],
                location[0] - origin[0] + view.width,
                location[1] - origin[1] + view.height
            )
            if (rect.isEmpty) null else HighlightItem(rect, meta.id, meta.isClickable, meta.isCircle)
        }
        isDimShown = true
        blockTouchOutside = true
        invalidate()
    }

    /** [highlightViews] for the steps of the tutorial package, which list their views as RequiredHighlight. */
    @JvmName("highlightRequiredViews")
    fun highlightViews(required: List<RequiredHighlight>) =
        highlightViews(required.map { HighlightMeta(it.id, it.view, it.isClickable, it.isCircle) })

    /**
     * Dims the whole screen with no hole. With blockView false, touches are not taken by the
     * overlay.
     */
    fun highlightFullscreen(id: String, blockView: Boolean) {
        highlightItemList = emptyList()
        isDimShown = true
        blockTouchOutside = blockView
        touchedItem = null
        invalidate()
    }

    /**
     * Removes the dim and every hole.
     */
    fun clearHighlights() {
        highlightItemList = emptyList()
        isDimShown = false
        touchedItem = null
        invalidate()
    }

    // The names the steps of the other tutorial screens use for the same two actions.
    fun clear() = clearHighlights()

    fun reset() = clearHighlights()

    fun highlight(id: String, blockView: Boolean) = highlightFullscreen(id, blockView)

    fun updateHighlight(id: String, blockView: Boolean) = highlightFullscreen(id, blockView)

    override fun dispatchDraw(canvas: Canvas) {
        if (isDimShown) {
            dimPath.reset()
            dimPath.fillType = Path.FillType.EVEN_ODD
            dimPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            highlightItemList.forEach { item ->
                val rect = item.rect
                if (item.isCircle) {
                    val radius = maxOf(rect.width(), rect.height()) / 2f
                    dimPath.addCircle(rect.exactCenterX(), rect.exactCenterY(), radius, Path.Direction.CW)
                } else {
                    dimPath.addRect(
                        rect.left.toFloat(), rect.top.toFloat(),
                        rect.right.toFloat(), rect.bottom.toFloat(),
                        Path.Direction.CW
                    )
                }
            }
            canvas.drawPath(dimPath, dimPaint)
        }
        super.dispatchDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val item = highlightItemList.lastOrNull { it.rect.contains(x, y) }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchedItem = item?.takeIf { it.isClickable }
                return touchedItem != null || (isDimShown && blockTouchOutside && item == null)
            }
            MotionEvent.ACTION_UP -> {
                val startItem = touchedItem
                touchedItem = null
                if (startItem != null && startItem == item) {
                    performClick()
                    listener?.onHighlightAreaClicked(startItem.id)
                } else if (startItem == null && item == null) {
                    (listener as? HighlightListener)?.onOverlayDismissed()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                touchedItem = null
                return true
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
