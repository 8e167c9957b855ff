/*
 * Grid layout manager that logs any Throwable raised while laying out children instead of letting
 * it propagate, so that layout pass ends without rethrowing.
 */
package com.daltanor.cortex.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2

class WrapGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }
}
