/*
 * Shows a titled row with an optional subtitle and a switch, where a tap anywhere on the row
 * toggles the switch through performToggle. The switch itself is made unclickable and silent so
 * the row's click is its only path, and a registered listener may decide the new state.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.OnSwitchLayoutClickedListener as SwitchLayoutClickListener

class SwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the state before the toggle; a non-null return becomes the new state.
     */
    var onSwitchLayoutClickedListner: SwitchLayoutClickListener? = null

    val titleText by lazy { findViewById<TextView>(R.id.textview_switch_title) }
    var title: CharSequence
        get() = this.titleText.text
        set(value) {
            this.titleText.text = value
        }

    val subtitleText by lazy { findViewById<TextView>(R.id.textview_switch_subtitle) }
    var subtitle: CharSequence
        get() = this.subtitleText.text
        set(value) {
            this.subtitleText.text = value
            // An empty subtitle is set to GONE so it takes no space.
            this.subtitleText.visibility = if (value.isNotEmpty()) VISIBLE else GONE
        }

    val switch by lazy { findViewById<Switch>(R.id.switch_view) }

    private var titleActive = false
    init {
        inflate(context, R.layout.layout_switch, this)
        // Clicks on the whole row route to performToggle.
        setOnClickListener(this::onLayoutClicked)
        switch.apply {
            isClickable = false
            isSoundEffectsEnabled = false
        }
        isSoundEffectsEnabled = true

        titleActive = true
    }

    private fun onLayoutClicked(view: View) {
        performToggle()
    }

    /**
     * Perform toggling the switch to ON or OFF.
     */
    fun performToggle() {
        // With no listener or a null result the switch inverts, e.g. checked true becomes false.
        val listenerChecked = onSwitchLayoutClickedListner?.onClicked(switch.isChecked)
        switch.isChecked = listenerChecked ?: !switch.isChecked
    }

    /**
     * Writes only when the state differs.
     */
    fun setChecked(checked: Boolean) {
        if (checked != switch.isChecked) {
            switch.isChecked = checked
        }
    }

    /**
     * A disabled switch is drawn at 0.33 alpha.
     */
    fun setSwitchEnabled(enabled: Boolean) {
        switch.apply {
            isEnabled = enabled
            alpha = if (!enabled) {
                0.33f
            } else {
                1f
            }
        }
    }

    /**
     * Inactive dims both title and subtitle to 0.2 alpha.
     */
    fun setTitleActive(active: Boolean) {
        titleActive = active

        titleText.alpha = if (!active) {
            0.2f
        } else {
            1f
        }

        subtitleText.alpha = if (active) {
            1f
        } else {
            0.2f
        }
    }
}
