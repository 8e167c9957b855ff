package com.daltanor.cortex.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel

/**
 * The carousel of hero tiles at the top of Discover. With auto scroll on it advances one tile
 * every few seconds while shown and idle, and tells [OnAdvancedListener] the position it reached.
 */
class HeroCarousel(context: Context) : Carousel(context), AutoScroller {

    fun interface OnAdvancedListener {
        fun onAdvanced(position: Int)
    }

    private companion object {
        const val AUTO_SCROLL_DELAY_MS = 5000L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var autoScrollEnabled = false
    private var onAdvancedListener: OnAdvancedListener? = null

    private val advanceRunnable = Runnable {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return@Runnable
        val next = layoutManager.findFirstVisibleItemPosition() + 1
        if (next in 0 until (adapter?.itemCount ?: 0)) {
            smoothScrollToPosition(next)
        }
    }

    init {
        isNestedScrollingEnabled = false
    }

    fun autoScroll(enabled: Boolean) {
        setViewAutoScrollEnabled(enabled)
    }

    fun onAdvanced(listener: OnAdvancedListener?) {
        onAdvancedListener = listener
    }

    override fun isAutoScrollSupported(): Boolean = autoScrollEnabled

    override fun startAutoScroll() {
        handler.removeCallbacks(advanceRunnable)
        if (isAutoScrollActive() && isAttachedToWindow && hasWindowFocus()) {
            handler.postDelayed(advanceRunnable, AUTO_SCROLL_DELAY_MS)
        }
    }

    override fun stopAutoScroll() {
        handler.removeCallbacks(advanceRunnable)
    }

    override fun setViewAutoScrollEnabled(enabled: Boolean) {
        if (autoScrollEnabled == enabled) return
        autoScrollEnabled = enabled
        if (enabled) startAutoScroll() else stopAutoScroll()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    ?.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { onAdvancedListener?.onAdvanced(it) }
                startAutoScroll()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> stopAutoScroll()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) startAutoScroll() else stopAutoScroll()
    }
}
