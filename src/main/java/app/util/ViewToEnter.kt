package app.util

import android.view.View

/**
 * A view that enters the screen with an animation.
 */
data class ViewToEnter(
    /**
     * The view to animate.
     */
    val view: View,
    /**
     * The starting vertical offset for entering the screen.
     */
    val offsetDp: Float,
    /**
     * The duration for entrance animation. Also the duration for exit animation.
     */
    val durationEntry: Long,
    /**
     * When the view is entered, after how long should it be hidden
     */
    val animateAfterDelay: Long
)
