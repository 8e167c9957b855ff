/*
 * Shows an experience amount as a locale-formatted number in an inflated layout, and colors the
 * amount and total texts to suit a background style. The text views stay private and are found
 * lazily after init inflates the layout. Callers only assign xp and bgStyle, and each assignment
 * updates the views at once.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialogs.BackgroundStyle
import app.util.setSequenceOrHide
import com.daltanor.cortex.R
import java.text.NumberFormat

class CurrentXpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    //UI decls
    private val currentXp: TextView by lazy {
        findViewById<TextView>(R.id.tv_current_xp)
    }

    private val totalText: TextView by lazy {
        findViewById<TextView>(R.id.tv_total_xp)
    }

    //Var decls
    var xp: Int? = null
        set(value) {
            field = value
            // A null xp is passed on to setSequenceOrHide as null, while 2500 becomes 2,500 under
            // a US locale.
            currentXp.setSequenceOrHide(value?.let {
                val format = NumberFormat.getInstance()
                format.format(it)
            })
        }

    /**
     * The GREEN default is stored without calling the setter, so the layout's colors apply until
     * bgStyle is assigned. On BLACK the amount turns white, not the lime green the silver view
     * uses.
     */
    var bgStyle: BackgroundStyle = BackgroundStyle.GREEN
        set(value) {
            field = value
            when (value) {
                BackgroundStyle.GREEN -> {
                    currentXp.setTextColor(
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
                    currentXp.setTextColor(ContextCompat.getColor(context, R.color.white))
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

    init {
        View.inflate(context, R.layout.view_current_xp, this)
    }
}
