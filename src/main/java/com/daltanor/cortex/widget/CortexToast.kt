/*
 * Inflates a toast layout into itself and exposes properties that show, hide or fill its title,
 * action button, icon, progress bar and close button. The icon and the progress bar exclude each
 * other. Action and close clicks go to listeners that are read at click time. The close button can
 * fade in after a delay, and attemptDismiss waits for that fade to finish.
 */
package com.daltanor.cortex.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.fadeInAnimator
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible

class CortexToast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * These lookups are lazy, so they run on first use, after init has inflated the layout.
     */
    private val ivBackground by lazy { findViewById<ImageView>(R.id.iv_background) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val btnAction by lazy { findViewById<Button>(R.id.btn_action) }
    private val ivIcon by lazy { findViewById<CortexImageView>(R.id.iv_icon) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }

    var onActionClicked: OnClickListener? = null
    var onDismissClicked: OnClickListener? = null

    var iconImageUrl: String? = null
        set(value) {
            field = value
            // A non-null URL shows the icon, which also hides the progress bar, and then loads it
            // with a transparent placeholder. Null only hides the icon.
            if (value != null) {
                isIconVisible = true
                ivIcon.loadImage(
                    value,
                    placeHolderRes = R.color.transparent
                )
            } else {
                isIconVisible = false
            }
        }
    /**
     * Kept so that a newer delay, or detaching, can cancel a fade that has not run yet.
     */
    private var closeBtnAnimator: Animator? = null

    init {
        inflate(context, R.layout.view_cortex_toast, this)
        ivBackground.clipToOutline = true
        btnAction.setOnClickListener {
            onActionClicked?.onClick(it)
        }
        ivClose.setOnClickListener {
            onDismissClicked?.onClick(it)
        }
    }

    /**
     * Alpha must be exactly 1, so the button does not count while it is hidden or still fading in.
     */
    private val isCloseVisible: Boolean
        get() = ivClose.visibility == View.VISIBLE && ivClose.alpha == 1f

    fun attemptDismiss(): Boolean {
        return when {
            isCloseVisible -> {
                ivClose.performClick()
                true
            }
            else -> false
        }
    }

    fun delayCloseVisibility(delay: Long) {
        when {
            // A delay of zero or less only cancels a pending fade. A positive delay, say 3000,
            // replaces any pending fade with one that starts 3000 ms later.
            delay <= 0 -> closeBtnAnimator?.cancel()
            else -> {
                closeBtnAnimator?.cancel()
                closeBtnAnimator = ivClose.fadeInAnimator().also {
                    it.startDelay = delay
                }
                closeBtnAnimator?.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops a delayed fade from running on a view that is no longer attached.
        closeBtnAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    var isIconVisible: Boolean
        get() = ivIcon.visibility == VISIBLE
        set(value) = when {
            // Showing the icon hides the progress bar. Hiding the icon leaves the progress bar as
            // it is.
            value -> {
                ivIcon.visible()
                progressBar.gone()
            }
            else -> ivIcon.gone()
        }

    var isProgressBarVisible: Boolean
        get() = progressBar.visibility == VISIBLE
        set(value) = when {
            value -> {
                progressBar.visible()
                ivIcon.gone()
            }
            else -> progressBar.gone()
        }

    var isShowActionButton: Boolean
        get() = btnAction.visibility == VISIBLE
        set(value) = when {
            value -> btnAction.visible()
            else -> btnAction.gone()
        }

    var title: CharSequence?
        get() = tvTitle.text?.toString()
        set(value) {
            tvTitle.text = value
        }

    var actionText: CharSequence?
        get() = btnAction.text
        set(value) {
            btnAction.text = value
        }

    fun setIconDrawable(drawable: Drawable) {
        isIconVisible = true
        ivIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        ivIcon.setImageDrawable(drawable)
    }

    val hasProgressBar: Boolean get() = isProgressBarVisible

    /** Property names the toast layout uses for the action button and progress bar. */
    @get:JvmName("getShowActionButtonValue") @set:JvmName("setShowActionButtonValue")
    var showActionButton: Boolean by this::isShowActionButton
    /**
     * Explicit JVM names keep these accessors from clashing with the setters generated for
     * isShowActionButton and isProgressBarVisible.
     */
    @get:JvmName("getProgressBarVisibleValue") @set:JvmName("setProgressBarVisibleValue")
    var progressBarVisible: Boolean by this::isProgressBarVisible

}
