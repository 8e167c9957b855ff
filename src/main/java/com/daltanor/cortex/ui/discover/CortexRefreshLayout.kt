/*
 * Sets app colors and a spinner offset running from the top margin to a fixed end height. Every
 * refresh listener is wrapped so the spinner hides as soon as a refresh fires.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.zenledor.getTopMarginPx
import com.daltanor.cortex.R

class CortexRefreshLayout(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeColors(context.getColor(R.color.colorDarkJungleGreen_100))
        setProgressBackgroundColorSchemeResource(R.color.colorPrimary)
        val refreshStopHeight = resources.getDimensionPixelSize(R.dimen.main_refresh_end_height)
        // false keeps the spinner unscaled while it moves between the two offsets.
        setProgressViewOffset(false, context.getTopMarginPx().toInt(), refreshStopHeight)
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        super.setOnRefreshListener {
            // Resetting here first means callers never have to clear the spinner themselves.
            isRefreshing = false
            listener?.onRefresh()
        }
    }
}
