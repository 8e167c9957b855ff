/*
 * Horizontal, non-reversed linear layout manager whose smoothScrollToPosition creates a fresh
 * TickerSmoothScroller for each call, sets the target position on it and starts it, so every
 * programmatic smooth scroll moves at that scroller's speed.
 */
package com.daltanor.cortex.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TickerLayoutManager constructor(private val scrollContext: Context):
    LinearLayoutManager(scrollContext, LinearLayoutManager.HORIZONTAL, false) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val smoothScroller: RecyclerView.SmoothScroller = TickerSmoothScroller(scrollContext)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
