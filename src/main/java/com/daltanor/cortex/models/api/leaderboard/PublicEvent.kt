/*
 * Holds an event's time window in milliseconds and classifies it as upcoming, ongoing or ended
 * against TimeUtils.now().
 */
package com.daltanor.cortex.models.api.leaderboard

import android.os.Parcelable
import app.util.TimeUtils
import com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublicEvent(
    val id: String,
    val title: String,
    val iconImageUrl: String?,
    val startTime: Long,
    val endTime: Long,
) : Parcelable {

    /**
     * A missing id or title becomes an empty string and a missing date becomes 0; with endTime 0,
     * isEnded is true for any positive now.
     */
    constructor(data: LeaderboardEventFragment) : this(
        id = data.id ?: "",
        title = data.title ?: "",
        iconImageUrl = data.iconUrl,
        startTime = data.startDate?.time ?: 0,
        endTime = data.endDate?.time ?: 0,
    )

    fun isEnded() = TimeUtils.now() > endTime

    /**
     * Both bounds are inclusive, so at exactly startTime or endTime the event is ongoing and
     * neither upcoming nor ended.
     */
    fun isOnGoing(): Boolean {
        val now = TimeUtils.now()
        return startTime <= now && now <= endTime
    }

    fun isUpcoming() = TimeUtils.now() < startTime
}
