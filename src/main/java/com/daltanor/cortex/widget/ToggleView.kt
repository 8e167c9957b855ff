/*
 * Shows an icon-and-title toggle whose look is rebuilt from the checked flag, the enabled flag and
 * the toggle spec on every change. A click goes to the listener, which returns the new checked
 * value. That value is written back through setChecked, which calls refresh.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.daltanor.cortex.R
import app.util.setDebouncedClickListener as setSafeOnClick

class ToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    fun interface OnToggleViewClickedListener {
        /**
         * Fired when [ToggleView] gets clicked.
         * @param checked the current state of the [ToggleView]
         */
        fun onToggleClicked(checked: Boolean): Boolean
    }

    private val toggleIcon by lazy { findViewById<ImageView>(R.id.iv_toggle_icon) }
    private val toggleTitle by lazy { findViewById<TextView>(R.id.tv_toggle_name) }
    private var checked = false
    private var active = true

    /**
     * Its return value becomes the new checked state, so it can veto a change; with no listener a
     * click simply flips the state.
     */
    var onToggleViewClickedListener: OnToggleViewClickedListener? = null

    var toggle = LayoutSpec()
        set(value) {
            field = value
            refresh()
        }

    var title: CharSequence
        get() = toggleTitle.text
        set(value) { toggleTitle.text = value }

    init {
        inflate(context, R.layout.view_gaming_mode_single_toggle, this)
        // defaultFocusHighlightEnabled exists only from API 26 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultFocusHighlightEnabled = false
        }

        // Clicks while disabled are dropped here, so neither the listener nor the checked state
        // sees them.
        setSafeOnClick { if (isEnabled) onToggleClick() }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refresh()
    }

    private fun showDisabled() {
        alpha = 0.1f
        active = false
        toggleIcon.setImageResource(toggle.padding)
        toggleIcon.colorFilter = PorterDuffColorFilter(context.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
    }

    private fun showEnabled() {
        active = true
        alpha = 1f
    }

    private fun onToggleClick() {
        // Example: checked is false and the listener returns false, so the toggle stays unchecked;
        // without a listener it would become true.
        setChecked(onToggleViewClickedListener?.onToggleClicked(checked) ?: !checked)
    }

    /**
     * When enabled and checked, the toggle.padding icon is shown, tinted with the toggle.height
     * colour if present. When enabled and unchecked, the toggle.width image is shown untinted if
     * present, or else toggle.padding tinted dim grey. When disabled, showDisabled applies 0.1
     * alpha and a white tint whatever the checked state.
     */
    private fun refresh() {
        if (isEnabled) {
            if (checked) {
                toggleIcon.setImageResource(toggle.padding)
                if (toggle.height != null) {
                    toggleIcon.colorFilter = PorterDuffColorFilter(context.getColor(toggle.height!!), PorterDuff.Mode.SRC_ATOP)
                } else {
                    toggleIcon.clearColorFilter()
                }
            } else {
                if (toggle.width != null) {
                    toggleIcon.setImageResource(toggle.width!!)
                    toggleIcon.clearColorFilter()
                } else {
                    toggleIcon.setImageResource(toggle.padding)
                    toggleIcon.colorFilter = PorterDuffColorFilter(context.getColor(R.color.colorDimGrey_100), PorterDuff.Mode.SRC_ATOP)
                }
            }

            toggleTitle.setTextColor(context.getColor(R.color.white))
            showEnabled()
        } else {
            showDisabled()
        }
    }

}
