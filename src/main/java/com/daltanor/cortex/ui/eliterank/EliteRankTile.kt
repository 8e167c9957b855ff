/*
 * Shows one elite rank's rewards in a tile, either for the rank the player holds or for the next
 * one. bindRanks picks which rank to display, fills the level, silver and XP texts from it, and in
 * next-rank mode compares each reward against the current rank to toggle four increase icons. As
 * in the header view, the layout is inflated in init and the children are found lazily on first
 * bind.
 */
package com.daltanor.cortex.ui.eliterank

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.util.StyledMessage
import app.util.formatInt
import app.util.highlightSubstrings
import app.util.hide
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.profile.EliteRank

class EliteRankTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tvLevel by lazy { findViewById<TextView>(R.id.tv_level) }
    private val tvSilverDailyLoot by lazy { findViewById<TextView>(R.id.tv_silver) }
    private val tvXp by lazy { findViewById<TextView>(R.id.tv_xp) }
    private val tvSilverBonus by lazy { findViewById<TextView>(R.id.tv_silver_bonus) }
    private val tvDailyXpLimit by lazy { findViewById<TextView>(R.id.tv_xp_max) }
    private val ivSilverBonusIncrease by lazy { findViewById<ImageView>(R.id.iv_silver_bonus_increase) }
    private val ivXpAmountIncrease by lazy { findViewById<ImageView>(R.id.iv_xp_amount_increase) }
    private val ivDailyLootIncrease by lazy { findViewById<ImageView>(R.id.iv_daily_loot_increase) }
    private val ivXpLimitIncrease by lazy { findViewById<ImageView>(R.id.iv_xp_limit_increase) }

    init {
        inflate(context, R.layout.view_elite_rank_tile, this)
    }

    fun bindRanks(currentRank: EliteRank, nextRank: EliteRank?, isCurrentRank: Boolean) {
        // With isCurrentRank false and no next rank, the method returns before touching any view,
        // so the tile keeps its previous contents.
        val rank = if (isCurrentRank) currentRank else nextRank ?: return

        val defaultTypefaceBold = ResourcesCompat.getFont(context, R.font.roboto_bold)
        val defaultColor = ResourcesCompat.getColor(context.resources, R.color.white, null)

        // A null minLevelReqInc shows 0 in the formatted text, while an empty string is passed as
        // the part to style.
        tvLevel.text = String.format(context.getString(R.string.elite_rank_level_value), rank.minLevelReqInc ?: 0)
            .highlightSubstrings(
                StyledMessage(
                    str = rank.minLevelReqInc?.toString() ?: "",
                    color = defaultColor,
                    typeface = defaultTypefaceBold
                )
            )

        tvSilverDailyLoot.text = formatInt(rank.dailyLootSilver)
        // bonusSilver is optional; when it is null the text is set to null, which a TextView shows
        // as empty.
        tvSilverBonus.text = rank.bonusSilver?.run { formatInt(this) }

        val defaultTypefaceRegular = ResourcesCompat.getFont(context, R.font.roboto_regular)
        tvDailyXpLimit.text = String.format(context.getString(R.string.x_exp), formatInt(rank.xpPerMinutes))
            .highlightSubstrings(
                StyledMessage(
                    str = formatInt(rank.xpPerMinutes),
                    color = ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null),
                    typeface = defaultTypefaceRegular
                )
            )

        tvXp.text = String.format(context.getString(R.string.x_exp), formatInt(rank.xpPerMinutes))
            .highlightSubstrings(
                StyledMessage(
                    str = formatInt(rank.xpPerMinutes),
                    color = ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null),
                    typeface = defaultTypefaceRegular
                )
            )

        // Each branch sets all four icons to shown or hidden, so a rebound tile never keeps an
        // icon from an earlier bind.
        if (isCurrentRank) {
            hide(ivDailyLootIncrease)
            hide(ivXpLimitIncrease)
            hide(ivXpAmountIncrease)
            hide(ivSilverBonusIncrease)
        } else {
            // nextRank is non-null here because of the early return above. Icons appear only on a
            // strict increase, with a missing bonusSilver counted as 0: current null and next 50
            // gives 50 > 0, so the icon is shown, while equal values hide it.
            if ((nextRank?.bonusSilver ?: 0) > (currentRank.bonusSilver ?: 0))
                show(ivSilverBonusIncrease)
            else
                hide(ivSilverBonusIncrease)

            if ((nextRank?.xpPerMinutes ?: 0) > currentRank.xpPerMinutes)
                show(ivXpAmountIncrease)
            else
                hide(ivXpAmountIncrease)

            if ((nextRank?.dailyLootSilver ?: 0) > currentRank.dailyLootSilver)
                show(ivDailyLootIncrease)
            else
                hide(ivDailyLootIncrease)

            // This icon is driven by the same xpPerMinutes comparison as the XP amount icon above.
            if ((nextRank?.xpPerMinutes ?: 0) > currentRank.xpPerMinutes)
                show(ivXpLimitIncrease)
            else
                hide(ivXpLimitIncrease)
        }
    }

}
