/*
 * Restores a view's opacity, scale, translation and rotation to neutral, centres its pivot on the
 * measured size, and clears its animator's interpolator and start delay.
 */
package com.daltanor.cortex.widget

import android.view.View

object ViewResetter {
    @JvmStatic
    fun resetView(v: View) {
        v.alpha = 1f

        v.scaleX = 1f
        v.scaleY = 1f

        v.translationX = 0f
        v.translationY = 0f

        v.rotation = 0f
        v.rotationX = 0f
        v.rotationY = 0f

        v.pivotX = v.measuredWidth / 2f
        v.pivotY = v.measuredHeight / 2f

        v.animate().apply {
            setInterpolator(null)
            startDelay = 0
        }
    }
}
