/*
 * Shows one ranking as a top-position card. The constructor inflates
 * `view_leaderboard_top_position` into this `FrameLayout`. `bindRanking` then fills in the user
 * name, the formatted silver amount, the avatar and the avatar frame.
 */
package com.daltanor.cortex.ui.leaderboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.leaderboard.Ranking
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

class LeaderboardTopPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These views are looked up lazily, because property initializers run before the `init` block
     * inflates the layout. An eager `findViewById` here would find nothing.
     */
    private val ivAvatar by lazy { findViewById<CortexImageView>(R.id.iv_avatar) }
    private val ivAvatarFrame by lazy { findViewById<CortexImageView>(R.id.iv_avatar_frame) }
    private val tvUserName by lazy { findViewById<TextView>(R.id.tv_user_name) }
    private val tvSilverAmount by lazy { findViewById<TextView>(R.id.tv_silver_amount) }

    init {
        View.inflate(context, R.layout.view_leaderboard_top_position, this)
    }

    fun bindRanking(ranking: Ranking) {
        tvUserName.text = ranking.user.displayRazerId
        // `NumberFormat.getInstance()` formats with the default locale's grouping. For example,
        // 12345 shows as "12,345" in a US locale.
        tvSilverAmount.text = NumberFormat.getInstance().format(ranking.silverAmount)
        // A null or empty URL loads the default avatar resource directly and skips any URL load.
        // Otherwise the URL is loaded with the default avatar given for both of the other
        // arguments.
        if (ranking.user.avatarUrl.isNullOrEmpty()) {
            ivAvatar.loadResourceImage(R.drawable.ic_avatar_default)
        } else {
            ivAvatar.loadImage(
                ranking.user.avatarUrl,
                R.drawable.ic_avatar_default,
                R.drawable.ic_avatar_default
            )
        }

        ivAvatarFrame.loadImageOrPlaceholder(ranking.user.avatarFrameFullUrl)
    }
}
