/*
 * Inflates a fixed mock of the usage-access permission dialog into itself and fills its body and
 * switch label from string resources. startSwitchCheckAnimation turns the mock switch off, then on
 * again 800 ms later, through a Handler; detaching cancels any turn-on still pending.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.daltanor.cortex.R

class MockPermissionDialogLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this view.
     */
    private val handler = Handler()
    /**
     * The lookup happens on first access, which comes after the inflate in init, so the inflated
     * children are found.
     */
    private val tvMockBody: TextView by lazy {
        findViewById(R.id.tv_dialog_body_usage_access)
    }
    private val tvMockSwitch: TextView by lazy {
        findViewById(R.id.tv_dialog_body_usage_access_switch)
    }
    private val switchMock: SwitchCompat by lazy {
        findViewById(R.id.switch_permission_usage_dialog_mock)
    }

    init {
        View.inflate(context, R.layout.layout_mock_permission_dialog, this)
        // The body text is two string resources joined by a single space.
        tvMockBody.text = context.getString(R.string.razer) + " " + context.getString(R.string.cortex)
        tvMockSwitch.text = context.getString(R.string.analyzer_usage_access_permission_dialog_switch_text)
    }

    /**
     * Shows what to do on the real settings screen: the mock switch starts off and turns on after
     * a moment.
     */
    fun startSwitchCheckAnimation() {
        // Clearing first means repeated calls leave a single pending turn-on rather than stacking
        // several.
        handler.removeCallbacksAndMessages(null)
        switchMock.isChecked = false
        handler.postDelayed({ switchMock.isChecked = true }, 800L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a turn-on still pending so it doesn't run after the view has left the window.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
    }
}
