package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.ui.extensions.dpToPx
import com.airbnb.epoxy.EpoxyRecyclerView
import kotlin.math.abs

/**
 * [EpoxyRecyclerView] that only intercepts vertical scrolling
 *
 * @see com.airbnb.epoxy.EpoxyRecyclerView
 */
class DirectionalEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EpoxyRecyclerView(context, attrs, defStyleAttr) {

    /** Value of the x-coordinate when you touch down */
    private var downX: Float = 0f

    /** Value of the y-coordinate when you touch down */
    private var downY: Float = 0f

    /** Minimum distance to move at before being a scroll */
    private var touchSlop: Int = 0

    /**
     * Starts with the default 16 dp slop; callers may reset it later.
     */
    init {
        setTouchSlopDp(context)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // A null event is never intercepted.
        return e?.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentX = x
                    val currentY = y

                    // Horizontal movement is checked first. Once x passes the slop, the move goes
                    // to the children even if y passed it too.
                    if (abs(currentX - downX) > touchSlop) {
                        return false
                    }

                    if (abs(currentY - downY) > touchSlop) {
                        // Vertical movement past the slop is intercepted so this list scrolls.
                        return true
                    }
                }
                else -> {}
            }

            // Below the slop, and for all other actions, the default handling decides.
            return super.onInterceptTouchEvent(this)
        } ?: false
    }

    /**
     * Sets the touch slop used to decide whether a move is intercepted
     *
     * @param context Accessing display metrics to convert scroll threshold to pixels
     * @param scrollThreshold Minimum scroll threshold in dp
     */
    fun setTouchSlopDp(context: Context, scrollThreshold: Float = 16f) {
        // The result is truncated to whole pixels. For example, 16 dp at density 2.0 gives 32 px.
        touchSlop = context.resources.dpToPx(scrollThreshold).toInt()
    }
}
