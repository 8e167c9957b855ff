/*
 * A frame view that inflates its leaderboard-row layout when constructed and fills it from one
 * Ranking through bindRanking. Its child views are looked up lazily on first use, which comes
 * after init has inflated the layout.
 */
package com.daltanor.cortex.ui.rewards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.leaderboard.Ranking
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

class RewardsLeaderboardItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val ivAvatar by lazy { findViewById<CortexImageView>(R.id.iv_avatar) }
    private val ivAvatarFrame by lazy { findViewById<CortexImageView>(R.id.iv_avatar_frame) }
    private val tvUserName by lazy { findViewById<TextView>(R.id.tv_user_name) }
    private val tvSilverAmount by lazy { findViewById<TextView>(R.id.tv_silver_amount) }

    init {
        inflate(context, R.layout.view_rewards_leaderboard_item, this)
    }

    fun bindRanking(ranking: Ranking) {
        tvUserName.text = ranking.user.displayRazerId
        // NumberFormat.getInstance uses the default locale, so digit grouping follows the device
        // settings.
        tvSilverAmount.text = NumberFormat.getInstance().format(ranking.silverAmount)

        // A null or empty avatar URL loads the default avatar directly. Otherwise the default is
        // passed to the loader for both fallback images.
        if (ranking.user.avatarUrl.isNullOrEmpty()) {
            ivAvatar.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            ivAvatar.loadImageOrPlaceholder(
                ranking.user.avatarUrl,
                R.drawable.ic_avatar_default,
                R.drawable.ic_avatar_default
            )
        }

        // The frame is loaded whatever its URL, with no fallback image passed here.
        ivAvatarFrame.loadImageOrPlaceholder(ranking.user.avatarFrameFullUrl)
    }
}
