/*
 * Builds a centred vertical column of four child views in code, with no layout file: three text
 * views at falling text sizes and a button placed before the last text view. The views are created
 * and added once in init. setup then fills all four texts and the click listener, and can be
 * called again to replace them.
 */
package com.daltanor.cortex.ui.dna

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The message a Gamer DNA page shows instead of its content when the user must sign in: a title,
 * a subtitle, an action button and a line of text under it.
 */
class GamerDnaMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        gravity = Gravity.CENTER
    }
    private val subtitleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
    }
    private val actionButton = Button(context)
    private val bottomTextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The list order is the on-screen order from top to bottom: title, subtitle, button,
        // bottom text. Each child wraps its content and is centred horizontally in the column.
        listOf(titleView, subtitleView, actionButton, bottomTextView).forEach {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }
    }

    fun setup(
        title: CharSequence,
        subtitle: CharSequence,
        bottomText: CharSequence,
        buttonText: CharSequence,
        onButtonClicked: View.OnClickListener
    ) {
        titleView.text = title
        subtitleView.text = subtitle
        bottomTextView.text = bottomText
        actionButton.text = buttonText
        // A new listener replaces the previous one, so repeated setup calls do not stack click
        // handlers.
        actionButton.setOnClickListener(onButtonClicked)
    }
}
