/*
 * Shows a full-screen level-up sequence made of two animation chains. setLevel formats every level
 * in the range with the default locale's number format for the cycling counter, and puts the last
 * level in the description. It then drops the custom overlay down, and FallAnimatorListener
 * bounces it back to zero translation. Separately, when the Lottie animation ends, the level
 * container fades in, the counter starts cycling and, 200 ms later, the title, description and
 * button animate in. The layout is inflated in init, so the lazy view lookups are valid by the
 * time any method runs.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.airbnb.lottie.LottieAnimationView
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.AutoChangeTextView
import com.daltanor.cortex.widget.HexagonBackgroundView
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import com.daltanor.cortex.utils.ViewToEnter as ViewEntry
import app.util.animateViewsIn
import app.util.hide
import app.util.setInsetsListener
import app.util.show
import java.text.NumberFormat

class LevelUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    private val backgroundView by lazy { findViewById<ImageView>(R.id.background_view) }
    private val customOverlayView by lazy { findViewById<ImageView>(R.id.custom_overlay_view) }
    private val hexOverlayView by lazy { findViewById<HexagonBackgroundView>(R.id.hex_overlay_view) }
    // Switches the background views on first access and returns the custom overlay
    private val fallingOverlay: View by lazy {
        backgroundView.setImageResource(R.drawable.bg_fullscreen_green_v2_bottom)
        hexOverlayView.hide()
        customOverlayView.apply { show() }
    }
    private val lottieView by lazy { findViewById<LottieAnimationView>(R.id.animation_view) }
    private val levelContainer by lazy { findViewById<ViewGroup>(R.id.level_layout_container) }
    private val headerTitleView by lazy { findViewById<TextView>(R.id.tv_title_header) }
    private val headerDescriptionView by lazy { findViewById<TextView>(R.id.tv_header_description) }
    private val positiveButton by lazy { findViewById<Button>(R.id.btn_black_positive_button) }
    private val backView by lazy { findViewById<LinearLayout>(R.id.view_back) }
    private val levelCountView by lazy { findViewById<AutoChangeTextView>(R.id.level_count) }

    private var levels = LongRange(0, 0)

    init {
        // Inflation must come before any lazy view is touched, because each lazy property looks
        // its view up among these children.
        inflate(context, R.layout.view_level_up, this)
        // Adds the top system window inset to the back row's initial top padding, keeping its
        // other paddings.
        backView.setInsetsListener(PaddingInsetsListener)
        lottieView.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                levelContainer.animate()
                    .alpha(1F)
                    .setDuration(300)
                    .start()
                levelCountView.setAnimate(true)
                levelCountView.startAutoChange()
                // The headers wait a further 200 ms after the Lottie end, which overlaps the 300
                // ms container fade.
                postDelayed({ animateHeaders() }, 200)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    fun setDoneListener(doneClickListener: OnClickListener) {
        positiveButton.setOnClickListener(doneClickListener)
    }

    fun setLevel(levels: LongRange) {
        this.levels = levels
        val levelStrings = mutableListOf<String>()
        // Example: the range 5..7 gives the counter texts 5, 6 and 7 and a description with 7. An
        // empty range such as 7..5 gives no texts, and levels.last is 5.
        levels.forEach {
            levelStrings.add(NumberFormat.getInstance().format(it))
        }
        levelCountView.setTexts(levelStrings)
        headerDescriptionView.text = context.getString(R.string.message_level_up, NumberFormat.getInstance().format(levels.last))
        // Each call starts a new fall. Only the first access of fallingOverlay swaps the
        // backgrounds.
        startFallAnimation()
    }

    private fun startFallAnimation() {
        // The overlay falls to the mid-offset dimension, in pixels, over 1000 ms with
        // deceleration.
        val fallAnimator = ObjectAnimator.ofFloat(
            fallingOverlay,
            View.TRANSLATION_Y,
            resources.getDimensionPx(R.dimen.level_up_rocket_background_mid_offset).toFloat()
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
        }
        // Built here but started only by FallAnimatorListener when the fall ends. It returns the
        // overlay to zero translation over 300 ms with acceleration.
        val bounceAnimator = ObjectAnimator.ofFloat(fallingOverlay, View.TRANSLATION_Y, 0F).apply {
            interpolator = AccelerateInterpolator()
            duration = 300
        }
        fallAnimator.addListener(FallAnimatorListener(bounceAnimator))
        fallAnimator.start()
    }

    private fun animateHeaders() {
        // All three entries use a 6 dp offset. Across title, description and button, the last
        // argument rises 50, 100 and 150, and the button gets 300 instead of 150 in the third.
        animateViewsIn(
            ViewEntry(headerTitleView, resources.dpToPx(6), 150, 50),
            ViewEntry(headerDescriptionView, resources.dpToPx(6), 150, 100),
            ViewEntry(positiveButton, resources.dpToPx(6), 300, 150)
        )
    }

    companion object
}
