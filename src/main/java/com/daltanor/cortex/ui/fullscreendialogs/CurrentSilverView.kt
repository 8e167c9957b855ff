/*
 * Shows a silver amount as a locale-formatted number inside an inflated layout, and recolors its
 * text to suit a background style or a message text style. Each setter writes straight to text
 * views that are found lazily. Both bgStyle and textStyle set the color of the amount text, so
 * whichever of them is assigned last decides it.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialogs.BackgroundStyle
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import app.util.setSequenceOrHide
import com.daltanor.cortex.R
import java.text.NumberFormat

class CurrentSilverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    //UI decls
    val currentSilver: TextView by lazy {
        // This lookup runs on first use, which must come after init has inflated the layout into
        // this view.
        findViewById<TextView>(R.id.tv_current_silver)
    }

    val totalText: TextView by lazy {
        findViewById<TextView>(R.id.tv_total_silver)
    }

    //Var decls
    var silver: Int? = null
        set(value) {
            field = value
            // A null silver is passed on to setSequenceOrHide as null. A number is formatted in
            // the default locale, so 12345 reads 12,345 under a US locale.
            currentSilver.setSequenceOrHide(value?.let {
                val format = NumberFormat.getInstance()
                format.format(it)
            })
        }

    /**
     * Like the null initial value of silver, this default is stored without running the setter, so
     * the layout's own colors stay until a style is assigned. Any style other than GREEN or BLACK
     * changes nothing.
     */
    var bgStyle: BackgroundStyle = BackgroundStyle.GREEN
        set(value) {
            field = value
            when (value) {
                BackgroundStyle.GREEN -> {
                    currentSilver.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    totalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                }
                BackgroundStyle.BLACK -> {
                    currentSilver.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorLimeGreen_100
                        )
                    )
                    totalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorLightGrey_050
                        )
                    )
                }
                else -> {}
            }
        }

    var textStyle: TextStyle = TextStyle.GREEN
        set (value) {
            field = value
            currentSilver.setTextColor(ContextCompat.getColor(context, value.colorRes))
        }

    init {
        View.inflate(context, R.layout.view_current_silver, this)
    }
}
