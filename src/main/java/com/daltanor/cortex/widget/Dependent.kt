package com.daltanor.cortex.widget

import android.graphics.Point
import android.view.View
import com.daltanor.cortex.utils.setMarginPx

/**
 * A dependant is something that is not placed on a given screen location but instead relative to
 * another view.
 */
interface Dependent {
    var isAttachedToHost: Boolean
    val movableViews: Array<View>

    /**
     * Marks the dependent as attached before moving it, so the flag is set even if layout is still
     * pending.
     */
    fun onHostPositionChanged(position: Point, host: View) {
        isAttachedToHost = true
        adjustY(position, host.height)
    }

    fun adjustY(position: Point, hostHeight: Int) {
        movableViews.forEach { view -> adjustY(view, position, hostHeight) }
    }

    /**
     * Centres the view vertically on the host, then shifts it by position.y. For example, a 40px
     * view on a 100px host at y=200 gets (100-40)/2+200 = 230.
     */
    fun adjustY(view: View, position: Point, hostHeight: Int) {
        view.setMarginPx(
            top = (((view.height - hostHeight) * -1) / 2f) + position.y
        )
        view.requestLayout()
    }
}
