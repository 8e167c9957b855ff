/*
 * Custom compound view that shows an analyzer button in one of several AnalyzerAction states and
 * reports the last applied state when tapped. init inflates the layout into this ConstraintLayout,
 * after which the lazily looked-up child views can resolve. setState swaps background and icon
 * drawables, label text and visibility, and clickability; only LOADING also runs a pulse animation
 * on the glow view. The state given to setState is kept as a view tag and passed to
 * Listener.onClick through a debounced click listener, so callers decide what a click means in
 * each state.
 */
package com.daltanor.cortex.ui.library

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.library.AnalyzerAction
import app.library.createPulseAnimator
import app.library.stateToString
import logging.Logger2
import app.util.hide
import app.util.makeInvisible
import app.util.setDebouncedClickListener
import app.util.show
import com.daltanor.cortex.R

class AnalyzerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Gets the value last passed to setState, or null if setState has not been called yet, because
     * the tag starts unset even though currentState starts at DISABLE.
     */
    interface Listener {
        fun onClick(currentStatedAction: AnalyzerAction?)
    }

    var listener: Listener? = null

    /**
     * Set only in the LOADING branch; it is cancelled but not cleared afterwards, and cancelling
     * it again is harmless.
     */
    private var pulseAnimator: Animator? = null
    private var currentState: AnalyzerAction  = AnalyzerAction.DISABLE

    /**
     * These lookups must not run before the inflate in init; until then findViewById finds nothing
     * and the non-null property type fails.
     */
    private val analyzerButton: ConstraintLayout by lazy {
        findViewById(R.id.btn_analyzer_btn_cos)
    }

    private val ivCenterIcon: ImageView by lazy {
        findViewById(R.id.iv_analyzer_btn_center_ic)
    }

    private val glowBackground: View by lazy {
        findViewById(R.id.fl_analyzer_btn_glow_bg)
    }

    private val normalBackground: ImageView by lazy {
        findViewById(R.id.iv_analyzer_btn_bg)
    }

    private val tvAnalyzerBtnLabel: TextView  by lazy {
        findViewById(R.id.tv_analyzer_button_label)
    }


    // The last applied state is kept as a view tag so the click listener can report it
    private var lastAnalyzerState: AnalyzerAction?
        get() = getTag(R.id.obj) as? AnalyzerAction
        set(value) = setTag(R.id.obj, value)

    init {
        inflate(context, R.layout.view_library_analyzer_button, this)

        // Clicks are taken on the inner container, so the isClickable flags that setState puts on
        // analyzerButton are what block clicks, not flags on this view.
        analyzerButton.setDebouncedClickListener {
            listener?.onClick(lastAnalyzerState)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pulse from running on a view that is no longer in a window.
        pulseAnimator?.cancel()
    }

    @Suppress("MagicNumber")
    fun setState(newState: AnalyzerAction ) = with(newState) {
        Logger2.i("AnalyzerState " + newState.stateToString())
        // Cancelling first stops the LOADING pulse whenever the button leaves that state and keeps
        // two pulses from overlapping when LOADING is set twice.
        pulseAnimator?.cancel()
        // The tag is stored before the branch, so a value that falls into the empty else branch is
        // still reported on click, though the visuals stay as they were.
        lastAnalyzerState = newState
        when (newState) {
            // Both ENABLE and DISABLE leave the button clickable; they differ only in drawables.
            AnalyzerAction.ENABLE -> with(analyzerButton) {
                isClickable = true
                isFocusable = true
                normalBackground.setImageResource(R.drawable.bg_analyzer_button_off)
                ivCenterIcon.setImageResource(R.drawable.ic_analyzer_button_off)
                tvAnalyzerBtnLabel.text = context.getText(R.string.analyzer_button_label_default)
                glowBackground.makeInvisible()
                tvAnalyzerBtnLabel.show()

            }

            AnalyzerAction.LOADING -> {
                with(analyzerButton) {
                    isClickable = false
                    isFocusable = false
                    normalBackground.setImageResource(R.drawable.bg_analyzer_button_loading)
                    glowBackground.show()
                    // The new animator replaces the reference to the one cancelled above, so
                    // onDetachedFromWindow and the next setState can stop it.
                    pulseAnimator =
                        glowBackground.createPulseAnimator(0.8f, 1f, 400L)
                    pulseAnimator?.start()
                    ivCenterIcon.setImageResource(R.drawable.ic_analyzer_button_on)
                    tvAnalyzerBtnLabel.text = context.getText(R.string.analyzer_button_label_loading)
                    tvAnalyzerBtnLabel.show()

                }
            }

            AnalyzerAction.UNCLICKABLE -> with(analyzerButton) {
                isClickable = false
                isFocusable = false
                glowBackground.makeInvisible()
                normalBackground.setImageResource(R.drawable.bg_analyzer_button_on)
                ivCenterIcon.setImageResource(R.drawable.ic_analyzer_button_on)
                tvAnalyzerBtnLabel.text = context.getText(R.string.analyzer_button_label_default)
                // Unlike the other states, the label text is reset and then hidden.
                tvAnalyzerBtnLabel.hide()
            }

            AnalyzerAction.DISABLE -> {
                normalBackground.setImageResource(R.drawable.bg_analyzer_button_disable)
                glowBackground.makeInvisible()
                analyzerButton.isClickable = true
                analyzerButton.isFocusable = true
                ivCenterIcon.setImageResource(R.drawable.ic_analyzer_button_disable)
                tvAnalyzerBtnLabel.text = context.getText(R.string.analyzer_button_label_default)
                tvAnalyzerBtnLabel.show()
            }

            else -> {}
        }
        currentState = newState
    }
}
