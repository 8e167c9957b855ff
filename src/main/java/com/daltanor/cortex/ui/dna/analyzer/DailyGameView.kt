/*
 * Compound view that inflates its own layout in init and shows one app's icon, label and
 * foreground play time. Callers pass a usage-stats entry to updateView; each call rewrites the
 * time line and lays out the time text relative to the name.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.UsageStatsPackageApp
import com.daltanor.cortex.utils.formatShortTime
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.widget.SquareAppIconView

class DailyGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily, on first use inside updateView, which is after init has inflated the
     * layout that holds these ids.
     */
    private val gameIcon: SquareAppIconView by lazy { findViewById(R.id.game_icon) }
    private val tvGameName: TextView by lazy { findViewById(R.id.tv_game_name) }
    private val tvPlayTime: TextView by lazy { findViewById(R.id.tv_play_time) }

    init {
        View.inflate(context, R.layout.layout_analyzer_daily_game, this)
    }

    fun updateView(pkgApp: UsageStatsPackageApp) {
        val packageApp = pkgApp.packageApp
        // With no packageApp the icon and name keep whatever they showed before, and only the play
        // time is refreshed.
        if (packageApp != null) {
            gameIcon.setIcon(packageApp.packageName, packageApp.icon)
            tvGameName.text = packageApp.packageLabel
        }

        val resources = context.resources
        val playedTime = resources.formatShortTime(pkgApp.usageStats.totalTimeInForeground, false, true)
        tvPlayTime.text =
            resources.getString(R.string.analyzer_daily_played, playedTime)

        positionRobotoMagazineTextBelow(tvPlayTime, tvGameName)
    }

}
