/*
 * LoadableLayout2 variant whose loading and message views come from its own left-aligned loading
 * layout and game-stats message layout, with tempViewGravity cleared at construction. Each
 * override inflates a new view with attachToRoot false, so it only builds and returns the view.
 * The message view shows the given text and wires its button to the ToastAction.
 */
package com.daltanor.cortex.ui.library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.LoadableLayout2
import com.daltanor.cortex.widget.ToastAction

class GameStatsLoadableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadableLayout2(context, attrs, defStyleAttr) {
    init {
        tempViewGravity = null
    }

    override fun createLoadingView(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_left_align_loading, this, false)
    }

    override fun createMessageView(text: String, action: ToastAction): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_gamestats_message, this, false).apply {
                findViewById<TextView>(R.id.tv_message_text).text = text
                val actionButton = findViewById<TextView>(R.id.btn_message_action)

                actionButton.text = action.text
                // Each click runs the ToastAction's callback, and the button keeps the listener
                // for as long as the returned view lives.
                actionButton.setOnClickListener { action.action.invoke() }
            }
    }
}
