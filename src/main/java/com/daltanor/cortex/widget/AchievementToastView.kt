/*
 * A toast-style view inflated from its own layout. It shows a title, an optional action button, a
 * close icon, and one slot that holds either an icon image or a progress bar. Clicks on the button
 * and the close icon go to the public listener fields, which callers set after construction.
 * scheduleAutoDismiss runs an animator on the close icon after a delay, and tryDismiss clicks the
 * close icon only once it is visible and fully opaque, so both methods depend on the close icon's
 * state.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.util.fadeIn
import app.util.hide
import app.util.show
import com.daltanor.cortex.R

class AchievementToastView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Each child is looked up lazily on first use, which works only because init inflates the
     * layout before any of them is touched.
     */
    private val ivBackground by lazy { findViewById<ImageView>(R.id.iv_background) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val btnAction by lazy { findViewById<Button>(R.id.btn_action) }
    private val ivIcon: CortexImageView by lazy { findViewById(R.id.iv_icon) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    /**
     * Kept so a pending run can be cancelled by a later schedule or on detach.
     */
    private var autoDismissAnimator: Animator? = null

    var onDismissClicked: OnClickListener? = null
    var onActionClicked: OnClickListener? = null

    init {
        inflate(context, R.layout.view_achievement_toast, this)
        ivBackground.clipToOutline = true

        // The listener fields are read at click time, so assigning onActionClicked or
        // onDismissClicked after construction still takes effect.
        btnAction.setOnClickListener { actionButtonView ->
            onActionClicked?.onClick(actionButtonView)
        }
        ivClose.setOnClickListener { view ->
            onDismissClicked?.onClick(view)
        }
    }

    var actionText: CharSequence?
        get() = btnAction.text
        set(value) {
            btnAction.text = value
        }

    /**
     * The getter returns a String copy of the text, so spans passed to the setter are not
     * returned.
     */
    var title: CharSequence?
        get() = tvTitle.text?.toString()
        set(value) {
            tvTitle.text = value
        }

    /**
     * Alpha must be exactly 1, so a close icon that is still part-way through its animation counts
     * as not visible.
     */
    private val isCloseVisible get() = ivClose.isVisible && ivClose.alpha == 1f
    val hasProgressBar get() = isProgressBarVisible()

    var iconImageUrl: String? = null
        set(value) {
            field = value
            // A null URL hides the icon. Any other value shows the icon, hides the progress bar
            // and loads the image with a transparent placeholder.
            if (value == null) {
                setIconVisible(false)
            } else {
                setIconVisible(true)
                ivIcon.loadImage(
                    imageUrl = value,
                    placeHolderRes = R.color.transparent,
                )
            }
        }

    override fun onDetachedFromWindow() {
        // A delayed animator still pending is cancelled so it does not run on a detached view.
        autoDismissAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setIconDrawable(drawable: Drawable) {
        setIconVisible(true)
        ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        ivIcon.setImageDrawable(drawable)
    }

    /**
     * The icon and the progress bar share one slot. Showing either one hides the other, but hiding
     * one leaves the other as it was.
     */
    fun setIconVisible(isVisible: Boolean) {
        if (isVisible) {
            ivIcon.show()
            progressBar.hide()
        } else {
            ivIcon.hide()
        }
    }

    fun setProgressBarVisible(isVisible: Boolean) {
        if (isVisible) {
            progressBar.show()
            ivIcon.hide()
        } else {
            progressBar.hide()
        }
    }

    fun isProgressBarVisible() = progressBar.isVisible

    fun setShowActionButton(show: Boolean) {
        if (show) {
            btnAction.show()
        } else {
            btnAction.hide()
        }
    }

    fun tryDismiss(): Boolean {
        if (isCloseVisible) {
            // Goes through the click listener, so onDismissClicked runs just as on a user tap.
            // When the icon is not fully shown, nothing happens and false is returned.
            ivClose.performClick()
            return true
        }
        return false
    }

    fun scheduleAutoDismiss(millis: Long) {
        // Zero or a negative delay cancels any pending animator without starting a new one.
        if (millis <= 0L) {
            autoDismissAnimator?.cancel()
            return
        }

        // The previous animator is cancelled first so only one delayed run is pending. For
        // example, scheduling 3000 and then 5000 leaves only the 5000 ms delay.
        autoDismissAnimator?.cancel()
        autoDismissAnimator = ivClose.fadeIn().apply {
            startDelay = millis
            start()
        }
    }
}
