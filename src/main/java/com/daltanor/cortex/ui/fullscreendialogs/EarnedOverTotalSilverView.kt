/*
 * Shows today's earned silver over the total silver, with each number driven by a nullable
 * property. Each setter updates its own text view as soon as it is assigned.
 */
package com.daltanor.cortex.ui.fullscreendialogs

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.dialogs.BackgroundStyle
import app.util.hide
import app.util.setNumberOrHide
import com.daltanor.cortex.R

internal class EarnedOverTotalSilverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val earnedTodayText by lazy { findViewById<TextView>(R.id.tv_earned_today_silver) }
    private val earnedTodayTitleText by lazy { findViewById<TextView>(R.id.tv_earned_today_text) }
    private val earnedTotalSilverText by lazy { findViewById<TextView>(R.id.tv_earned_total_silver) }
    private val earnedTotalSilverTitleText by lazy { findViewById<TextView>(R.id.tv_total_silver_text) }
    private val divideSymbol by lazy { findViewById<TextView>(R.id.tv_divide_symbol) }

    /**
     * A null value hides today's number, its title, and the shared divide symbol. A non-null value
     * goes to setNumberOrHide, which does not re-show that title or the symbol.
     */
    var earnedTodaySilver: Int? = null
        set(value) {
            field = value
            when (value) {
                null -> {
                    divideSymbol.hide()
                    earnedTodayText.hide()
                    earnedTodayTitleText.hide()
                }
                else -> earnedTodayText.setNumberOrHide(value)
            }
        }

    /**
     * Same rule as earnedTodaySilver. Setting either value to null hides the divide symbol, even
     * if the other value is still set.
     */
    var totalSilver: Int? = null
        set(value) {
            field = value
            when (value) {
                null -> {
                    divideSymbol.hide()
                    earnedTotalSilverText.hide()
                    earnedTotalSilverTitleText.hide()
                }
                else -> earnedTotalSilverText.setNumberOrHide(value)
            }
        }

    var bgStyle: BackgroundStyle = BackgroundStyle.GREEN

    init {
        // Inflates into this frame, so the lazy lookups above find their views.
        inflate(getContext(), R.layout.view_earned_over_total_silver, this)
    }
}
