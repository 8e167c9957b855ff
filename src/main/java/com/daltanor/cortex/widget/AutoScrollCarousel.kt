/*
 * Makes a horizontal Epoxy carousel advance by one item width on its own and report the real index
 * of the first visible item to a PositionListener. Attaching, gaining window focus, enabling, or
 * the scroll settling at idle all call startAutoScroll. That method reports any changed index and
 * posts autoScrollRunnable with a 5000 ms delay. The runnable's smooth scroll ends in another idle
 * state, which calls startAutoScroll again and keeps the loop going. Dragging, detaching, losing
 * focus or disabling clears scrollScheduled and cancels the pending step, and scrollScheduled
 * keeps a second step from being posted.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.isAnimationsEnabled
import app.util.isVisibleOnScreen
import com.airbnb.epoxy.Carousel
import com.daltanor.cortex.widget.CyclicCarouselAdapter as CarouselAdapter

class AutoScrollCarousel(context: Context) : Carousel(context), AutoScroller {
    fun interface PositionListener {
        fun onPositionSelected(position: Int)
    }

    /**
     * Measured once, on first use, as the first child's width plus the spacing between items, so
     * 300 px plus 16 px gives a 316 px step. Because it is lazy, a value of 0 taken while there
     * were no children is kept for later steps too.
     */
    private val scrollOffset by lazy {
        if (childCount > 0) {
            getChildAt(0).width + spacingDecorator.getPxBetweenItems()
        } else 0
    }

    /**
     * Bound to the main looper, so each step and each listener call from the runnable runs on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var autoScrollEnabled = true
    /**
     * True while a step is pending, and also after a step was skipped because the view was off
     * screen; startAutoScroll does nothing until stopAutoScroll resets it.
     */
    private var scrollScheduled = false
    /**
     * Starts at 0, so a first index of 0 is not reported by startAutoScroll.
     */
    private var lastPosition = 0

    private var listener: PositionListener? = null
    private val autoScrollRunnable = Runnable {
        if (isVisibleOnScreen(this)) {
            smoothScrollBy(scrollOffset, 0)
            scrollScheduled = false
        } else {
            scrollScheduled = true
        }
    }

    init {
        isNestedScrollingEnabled = false
    }

    /**
     * Maps the adapter position back to a real item, so with 4 real items a first visible position
     * of 9 gives 1. It gives -1 when the layout manager is not linear, the adapter is not the
     * cyclic one, or there are no real items.
     */
    private val currentItemIndex: Int
        get() {
            val layoutManager = layoutManager as? LinearLayoutManager
            val carouselAdapter = adapter as? CarouselAdapter

            return if (layoutManager != null && carouselAdapter != null && carouselAdapter.realItemCount > 0) {
                layoutManager.findFirstVisibleItemPosition() % carouselAdapter.realItemCount
            } else {
                -1
            }
        }

    fun setAutoScrollEnabled(enabled: Boolean) {
        setViewAutoScrollEnabled(enabled)
    }

    fun setListener(listener: PositionListener?) {
        this.listener = listener
    }

    override fun stopAutoScroll() {
        scrollScheduled = false
        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun startAutoScroll() {
        if (!scrollScheduled) {
            listener?.let {
                val index = currentItemIndex

                if (index != -1 && index != lastPosition) {
                    it.onPositionSelected(index)
                    lastPosition = index
                }
            }

            if (isAutoScrollActive()) {
                scrollScheduled = true
                handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY_MS)
            }
        }
    }

    /**
     * Combines the per-view switch with the system animation setting; isAutoScrollActive also
     * checks the shared switch in AutoScroller.
     */
    override fun isAutoScrollSupported(): Boolean = autoScrollEnabled && context.isAnimationsEnabled()

    override fun getSnapHelperFactory(): SnapHelperFactory = object : SnapHelperFactory() {
        override fun buildSnapHelper(context: Context): SnapHelper = RtlSnapHelper(this@AutoScrollCarousel)
    }

    override fun createLayoutManager(): LayoutManager {
        return WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isAutoScrollActive()) {
            startAutoScroll()
        }
    }

    /**
     * Pending steps are cancelled before the view leaves the window, so the runnable cannot fire
     * on a detached view.
     */
    override fun onDetachedFromWindow() {
        stopAutoScroll()

        super.onDetachedFromWindow()
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val carouselAdapter = adapter as? CarouselAdapter

                if (carouselAdapter != null && carouselAdapter.realItemCount == 0) {
                    return
                }

                // When auto scroll is inactive, each idle reports the position, even if it has not
                // changed, because lastPosition is not checked on this path.
                if (isAutoScrollActive()) {
                    startAutoScroll()
                } else {
                    val layoutManager = layoutManager as? LinearLayoutManager

                    if (layoutManager != null) {
                        // As in currentItemIndex, the modulo maps a position in the repeated adapter
                        // back to a real item; a plain adapter's position is reported as it is.
                        val position = layoutManager.findFirstVisibleItemPosition()
                        listener?.onPositionSelected(
                            if (carouselAdapter != null) position % carouselAdapter.realItemCount else position
                        )
                    }
                }
            }
            // Cancels the next step while the user drags; the idle state after the drag starts the
            // loop again.
            RecyclerView.SCROLL_STATE_DRAGGING -> stopAutoScroll()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        if (hasWindowFocus && isAutoScrollActive()) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    /**
     * Only an actual change acts. Enabling still posts a step only if isAutoScrollActive is true.
     */
    override fun setViewAutoScrollEnabled(enabled: Boolean) {
        val currentState = autoScrollEnabled
        autoScrollEnabled = enabled

        if (enabled != currentState) {
            if (enabled) {
                startAutoScroll()
            } else {
                stopAutoScroll()
            }
        }
    }

    companion object {
        // Delay between two automatic scroll steps
        private const val AUTO_SCROLL_DELAY_MS = 5000L
    }
}
