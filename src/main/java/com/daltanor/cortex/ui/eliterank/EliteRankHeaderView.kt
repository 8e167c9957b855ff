/*
 * Renders a player's level header from a LevelInfo: a circular progress bar plus three text lines
 * for the level, current XP and XP still needed for the next level. The layout is inflated into
 * this view during construction and the child views are looked up lazily, so bindLevelInfo can be
 * called again later to refresh the same widgets in place.
 */
package com.daltanor.cortex.ui.eliterank

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.util.StyledMessage
import app.util.formatNumber
import app.util.highlightSubstrings
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.widget.CircleProgressBar

class EliteRankHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lookups are lazy so they first run after init has inflated the layout; resolving them
     * earlier would find no children.
     */
    private val tvLevel by lazy { findViewById<TextView>(R.id.tv_level) }
    private val tvXP by lazy { findViewById<TextView>(R.id.tv_xp) }
    private val progressBar by lazy { findViewById<CircleProgressBar>(R.id.progress_bar) }
    private val tvNextLevel by lazy { findViewById<TextView>(R.id.tv_next_level) }

    init {
        inflate(context, R.layout.view_elite_rank_header, this)
    }

    fun bindLevelInfo(levelInfo: LevelInfo) {
        progressBar.setProgress(levelInfo.currentLevelProgress)

        val defaultTypeface = ResourcesCompat.getFont(context, R.font.roboto_light)
        val defaultColor = ResourcesCompat.getColor(context.resources, R.color.white, null)

        // A null level is shown as 0, and the same number string is passed as the part to style,
        // so for level 12 the formatted text gets "12" styled with the white color and the light
        // font.
        tvLevel.text = String.format(context.getString(R.string.elite_rank_level_value), levelInfo.level ?: 0L)
            .highlightSubstrings(
                StyledMessage(
                    str = (levelInfo.level ?: 0L).toString(),
                    color = defaultColor,
                    typeface = defaultTypeface
                )
            )

        // When xp is null this block is skipped and the XP text keeps whatever it showed before.
        levelInfo.xp?.let { xp ->
            tvXP.text = String.format(context.getString(R.string.x_exp), formatNumber(xp))
                .highlightSubstrings(
                    StyledMessage(
                        str = formatNumber(xp),
                        color = ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorPrimary,
                            null
                        ),
                        typeface = defaultTypeface
                    )
                )
        }

        tvNextLevel.text =
            String.format(context.getString(R.string.elite_rank_xp_to_level), levelInfo.xpToNextLevel?.run { formatNumber(this) }, levelInfo.nextLevel )
    }

}
