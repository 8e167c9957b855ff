/*
 * Shows an earned silver or experience amount with a gain symbol, a type label and a ribbon,
 * inside an inflated constraint layout. Assigning valueType picks the value text's appearance and
 * the label from its earning type, then routes the amount through setAmountEarned, which decides
 * what stays visible. bgStyle colors the texts, and willAnimateEntry makes them start transparent.
 * If a chosen text appearance sets a color, assigning valueType after bgStyle replaces the color
 * bgStyle gave the value text.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.dialogs.BackgroundStyle
import app.util.hide
import app.util.setSequenceOrHide
import app.util.show
import com.daltanor.cortex.R
import java.text.NumberFormat

class EarnedAmountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {

    companion object

    //UI
    private val earnedType: TextView by lazy {
        // Unlike the other lookups, this one searches from the root of the hierarchy this view
        // sits in, not from this view.
        rootView.findViewById<TextView>(R.id.tv_earned_type)
    }
    private val ribbonLabel : TextView by lazy {
        findViewById<TextView>(R.id.tv_ribbon)
    }

    private val gainedSymbolText: TextView by lazy {
        findViewById<TextView>(R.id.tv_gain_symbol)
    }

    private val gainedEarnedValueText: TextView by lazy {
        findViewById<TextView>(R.id.tv_earned_value)
    }

    //Var decl
    private var amountEarned: Int? = null

    /**
     * The stored default does not run the setter. Only GREEN and BLACK recolor anything, and the
     * ribbon is never recolored.
     */
    var bgStyle: BackgroundStyle = BackgroundStyle.GREEN
        set(value) {
            field = value
            when (value) {
                BackgroundStyle.GREEN -> {
                    gainedSymbolText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    gainedEarnedValueText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    earnedType.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                }
                BackgroundStyle.BLACK -> {
                    gainedSymbolText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    gainedEarnedValueText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    earnedType.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorLimeGreen_100
                        )
                    )
                }
                else -> {}
            }
        }

    /**
     * When set to true, the earned texts start fully transparent.
     */
    var willAnimateEntry: Boolean = false
        set(value) {
            field = value
            // Only true has an effect: setting false later leaves the alphas at zero, and the
            // ribbon is not touched.
            if (value) {
                gainedSymbolText.alpha = 0f
                gainedEarnedValueText.alpha = 0f
                earnedType.alpha = 0f
            }
        }

    var valueType: FullscreenMessageType.Earned? = null
        set(value) {
            field = value
            // A null type is stored but leaves the views as they were.
            value ?: return
            when (val type = value.earningType) {
                is EarningType.Silver -> {
                    gainedEarnedValueText.setTextAppearance(R.style.AppTheme_Widget_TextView_Earned_Silver)
                    setAmountEarned(type.value)
                    earnedType.text = resources.getString(R.string.razer_silver_multilines)
                    // This runs after setAmountEarned, so a silver value of 0 or less hides the
                    // symbol and the value but shows the label again.
                    earnedType.show()
                }
                is EarningType.Experience -> {
                    gainedEarnedValueText.setTextAppearance(R.style.AppTheme_Widget_TextView_Earned_Exp)
                    setAmountEarned(type.value)
                    earnedType.text = resources.getString(R.string.xp)
                    earnedType.show()
                }
                is EarningType.Nothing -> {
                    // Zero hides all three texts, so the hide below only repeats it.
                    setAmountEarned(0)
                    earnedType.hide()
                }
                else -> {}
            }
        }

    init {
        View.inflate(context, R.layout.view_earned_silver, this)
    }

    /**
     * Only the valueType setter in this class calls this.
     */
    private fun setAmountEarned(value: Int?) {
        amountEarned = value
        // Null, zero and negative all hide the three texts; the positive branch below shows the
        // symbol and updates the value text but does not show the label again.
        if (value == null || value <= 0) {
            gainedSymbolText.hide()
            gainedEarnedValueText.hide()
            earnedType.hide()
        } else {
            gainedSymbolText.show()
            // Under a US locale, 1500 becomes 1,500. The text goes through setSequenceOrHide
            // rather than a direct show.
            gainedEarnedValueText.setSequenceOrHide(NumberFormat.getInstance().format(value))
        }
    }

    fun setRibbonText(txt: String?){
        // This is independent of valueType and bgStyle: the text, null included, goes straight to
        // setSequenceOrHide.
        ribbonLabel.setSequenceOrHide(txt)
    }
}
