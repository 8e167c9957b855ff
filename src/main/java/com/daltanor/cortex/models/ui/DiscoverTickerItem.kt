/*
 * Wraps a leaderboard ticker entry as a discover tile, with an optional position and expiry time.
 * It also maps the entry's source to a string resource for display.
 */
package com.daltanor.cortex.models.ui

import androidx.annotation.StringRes
import app.util.TimeUtils
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.leaderboard.TickerItem

data class DiscoverTickerItem(
    val tickerItem: TickerItem,
    val index: Int? = null,
    val expiredTime: Long? = null
) : DiscoverTile {
    /**
     * Derived from the data-class hash, so equal items share an id and any change to a field
     * changes it.
     */
    override val id: String
        get() = this.hashCode().toString()

    override val title: String
        get() = "<${tickerItem.displayName}_${tickerItem.amount}>"

    /**
     * Never expires without an expiry time; otherwise expiry begins strictly after that instant.
     */
    val isExpired: Boolean
        get() = expiredTime != null && TimeUtils.now() > expiredTime

    /**
     * Any source not listed maps to the unknown label.
     */
    @get:StringRes
    val sourceDisplayText: Int
        get() = when (tickerItem.source) {
            "loot_cycle", "daily_loot" -> R.string.feature_ticker_type_daily_loot
            "tapjoy" -> R.string.feature_ticker_type_offerwall
            "fyber" -> R.string.feature_ticker_type_bonus_loot
            "achievement" -> R.string.feature_ticker_type_achieve
            "goama" -> R.string.feature_ticker_type_goama
            "p2p" -> R.string.feature_ticker_type_p2p
            else -> R.string.feature_ticker_type_unknown
        }
}
