/*
 * Drives a selection indicator made of two circle views and a check image, all looked up lazily
 * from a layout inflated at construction. startSelectedAnimation grows both circles from zero to
 * full scale with the check hidden. startConfirmedAnimation shows the check and fades the circles
 * out, then hides them and restores full alpha. dismissCircles and hideCircles hide the circles
 * without animating.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.hide
import app.util.show
import com.daltanor.cortex.R

class CosmeticStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val largeHalfTransParentCircle: CosmeticWhiteCircle by lazy {
        findViewById<CosmeticWhiteCircle>(R.id.circle_half_transparent_large)
    }

    private val smallWhiteCircle: CosmeticWhiteCircle by lazy {
        findViewById<CosmeticWhiteCircle>(R.id.circle_white_small)
    }

    private val imageChecked: ImageView by lazy {
        findViewById<ImageView>(R.id.image_cosmetic_state_check)
    }

    /**
     * Inflation must run before any lazy lookup below is first read, or findViewById finds no
     * child.
     */
    init {
        inflate(context, R.layout.layout_cosmetic_state_view, this)
    }

    fun hideCircles() {
        smallWhiteCircle.hide()
        largeHalfTransParentCircle.hide()
    }

    fun setCheckedVisible(visible: Boolean) {
        if (visible) {
            imageChecked.show()
        } else {
            imageChecked.hide()
        }
    }

    fun showChecked(checked: Boolean) = setCheckedVisible(checked)

    fun dismissCircles() {
        // Cancelling first stops a running fade from firing its end action after the circles are
        // hidden.
        smallWhiteCircle.animate().cancel()
        largeHalfTransParentCircle.animate().cancel()
        hideCircles()
    }

    /**
     * A cosmetic picked for purchase: both circles grow in from the centre and the check stays off.
     */
    fun startSelectedAnimation() {
        setCheckedVisible(false)
        listOf(largeHalfTransParentCircle, smallWhiteCircle).forEach { circle ->
            circle.scaleX = 0f
            circle.scaleY = 0f
            // A cancelled fade skips its end action and can leave alpha part way, so it is reset
            // here.
            circle.alpha = 1f
            circle.show()
            circle.animate().scaleX(1f).scaleY(1f).setDuration(SELECT_DURATION_MS).start()
        }
    }

    /**
     * The purchase was confirmed: the circles fade out and the check shows.
     */
    fun startConfirmedAnimation() {
        setCheckedVisible(true)
        listOf(largeHalfTransParentCircle, smallWhiteCircle).forEach { circle ->
            circle.show()
            // Alpha returns to 1 only after hiding, so the next selection starts opaque.
            circle.animate().alpha(0f).setDuration(SELECT_DURATION_MS)
                .withEndAction { circle.hide(); circle.alpha = 1f }
                .start()
        }
    }

    private companion object {
        const val SELECT_DURATION_MS = 300L
    }
}
