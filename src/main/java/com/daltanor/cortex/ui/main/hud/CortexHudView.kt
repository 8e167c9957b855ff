/*
 * Wraps the HUD layout in a single ConstraintLayout and passes level, silver balance, XP and
 * visibility calls on to the inner HudBarView. The child views are looked up by id on first use,
 * after init has inflated the layout into this view. The setters turn their plain arguments into
 * LevelProgress, SilverBalance and UpdateOptions values for the bar.
 */
package com.daltanor.cortex.ui.main.hud

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import logging.Logger2 as Logger
import com.daltanor.cortex.ui.main.hud.LevelProgress
import com.daltanor.cortex.ui.main.hud.SilverBalance
import app.util.UpdateOptions
import app.util.hide
import app.util.show
import com.daltanor.cortex.R

class CortexHudView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both properties resolve only once; avatar and avatarView share this one Lazy, so they return
     * the same HudAvatarView instance.
     */
    private val avatarLazy = lazy { findViewById<HudAvatarView>(R.id.hav_avatar) }
    private val hudBarLazy = lazy { findViewById<HudBarView>(R.id.hbv_hud_bar) }

    val avatar by avatarLazy

    val avatarView by avatarLazy

    val hudBar by hudBarLazy

    /**
     * These getters read through hudBar on every access, so they return whatever views the bar
     * holds at that moment.
     */
    val hudSilverCoinView: ImageView
        get() = hudBar.ivSilverCoin

    val hudXpView: View
        get() = hudBar.tvXpView

    init {
        // Attaches the layout's views as children of this view, which the findViewById lookups
        // above depend on.
        inflate(context, R.layout.view_cortex_hud, this)
    }

    fun hideHudBar() = hudBar.hide()

    fun animateLevelProgress(targetProgress: Long) = hudBar.animateLevelProgress(targetProgress)

    fun animateSilverBalance(targetBalance: Long) = hudBar.animateSilverBalance(targetBalance)

    fun cancelLevelProgress() = hudBar.cancelLevelProgress()

    fun cancelSilverBalance() = hudBar.cancelSilverBalance()

    fun setLevel(
        level: Long,
        levelProgress: Float,
        animate: Boolean = false,
        delayMs: Long? = null
    ) {
        // A null delayMs is passed through unchanged inside UpdateOptions.
        hudBar.setLevel(
            LevelProgress(level, levelProgress),
            UpdateOptions(animate = animate, delayMs = delayMs)
        )
    }

    fun setSilverBalance(
        silverBalance: SilverBalance,
        isEarned: Boolean = false,
        delayMs: Long? = null,
        animate: Boolean = false
    ) {
        Logger.i(
            "setSilverBalance: silverBalance=$silverBalance " +
            "isEarned=$isEarned"
        )

        // isEarned sets two things here: isEarned=true gives additionalFlags=1 and manual=true,
        // and false gives 0 and false. Unlike setLevel, delayMs comes before animate, so
        // positional calls must follow this order.
        hudBar.setBalance(
            silverBalance,
            UpdateOptions(
                animate = animate,
                delayMs = delayMs,
                additionalFlags = if (isEarned) 1 else 0
            ),
            manual = isEarned
        )
    }

    fun showHudBar() = hudBar.show()

    fun showXpGain(xpGain: Int, xpValue: Float, delayMs: Long?) =
        hudBar.showXpGain(xpGain, xpValue, delayMs)
}
