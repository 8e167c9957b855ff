/*
 * A ConstraintLayout that also acts as a FocusInterceptor and forwards focus changes and d-pad key
 * resolution to an optional keyInputOverride. When no override is set, focus changes use the
 * interface's default and keys resolve to an ignored action.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction

class ConstraintLayoutWithKeyInputOverride @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), FocusInterceptor {

    /**
     * Can be swapped at any time; each call reads the current value.
     */
    var keyInputOverride: FocusInterceptor? = null

    override fun onFocusChanged(previousView: View?, currentFocusedView: View?) = keyInputOverride?.onFocusChanged(previousView, currentFocusedView)
            ?: super<FocusInterceptor>.onFocusChanged(previousView, currentFocusedView)

    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection) =
            keyInputOverride?.resolveKeyAction(focusedView, keyInput)
                    ?: KeyAction.IgnoredKeyAction()
}
