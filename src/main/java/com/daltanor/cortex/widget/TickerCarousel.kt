/*
 * Horizontal carousel that advances one position per second while it is visible on screen. A
 * main-thread Handler runs scrollAction, which smooth-scrolls to scrollPosition, increments it and
 * reposts itself after 1000 ms. The action stops the loop itself once the view is no longer
 * visible. Attaching, going idle while visible, and enabling auto-scroll start the loop; dragging,
 * detaching and disabling stop it. A touch listener turns near-stationary taps into clicks and
 * reports other releases to a ScrollStopListener.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.annotation.Nullable
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import kotlin.math.abs
import app.util.isAnimationsEnabled
import app.util.isVisibleOnScreen
import app.util.removeCallbacksToken

class TickerCarousel(context: Context) : Carousel(context), AutoScroller {

    companion object {}

    fun setOnScrollListener(@Nullable scrollListener: ScrollStopListener?) {
        this.scrollListener = scrollListener
    }

    private var scrollPosition = 0

    private var startX = 0f
    private var endX = 0f
    private var scrollListener: ScrollStopListener? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in init; it reposts itself, so a single post keeps the loop running.
     */
    private lateinit var scrollAction: Runnable

    private var autoScrollEnabled = false

    override fun stopAutoScroll() {
        stopScroll()
        handler.removeCallbacksToken()
    }

    override fun startAutoScroll() {
        with(handler) {
            // Removing pending posts first keeps repeated starts from running two loops; the first
            // step waits 1000 ms.
            removeCallbacks(scrollAction)
            if (isAutoScrollActive()) postDelayed(scrollAction, 1000)
        }
    }

    override fun isAutoScrollSupported(): Boolean =
        autoScrollEnabled && context.isAnimationsEnabled()

    /**
     * No snap helper, so smooth scrolls end wherever the scroller stops.
     */
    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            // Resumes only when visible; settling and other states are ignored.
            RecyclerView.SCROLL_STATE_IDLE -> if (isVisibleOnScreen(this)) startAutoScroll()
            RecyclerView.SCROLL_STATE_DRAGGING -> stopAutoScroll()
            else -> Unit
        }
    }

    override fun setViewAutoScrollEnabled(autoScrollEnabled: Boolean) {
        this.autoScrollEnabled = autoScrollEnabled
        if (autoScrollEnabled) startAutoScroll() else stopAutoScroll()
    }

    init {
        layoutManager = TickerLayoutManager(context)

        addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    startX = e.x
                }
                if (e.action == MotionEvent.ACTION_UP) {
                    endX = e.x
                    // Threshold of 6 px: for example, down at x=100 and up at x=104 gives 4, which
                    // counts as a click.
                    if (abs(startX - endX) < 6) {
                        // A touch that barely moved counts as a click.
                        performClick()
                    } else {
                        scrollListener?.onScrollStopped()
                    }
                }
                // Never intercepts, so the RecyclerView still handles the gesture.
                return false
            }
        })

        scrollAction = Runnable {
            if (isVisibleOnScreen(this)) {
                // Post-increment scrolls to the current position and then advances it, so the
                // first step targets position 0.
                smoothScrollToPosition(scrollPosition++)
                handler.postDelayed(scrollAction, 1000)
            } else stopAutoScroll()
        }

        // Auto-scroll is on by default.
        autoScrollEnabled = true
    }

    fun interface ScrollStopListener {
        fun onScrollStopped()
    }
}
