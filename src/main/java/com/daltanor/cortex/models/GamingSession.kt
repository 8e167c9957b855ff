package com.daltanor.cortex.models

import app.analytics.ScreenKind
import app.analytics.SourceType
import app.util.TimeUtils

import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.GameLaunchMeta

import app.time.Duration

import java.util.UUID

/**
 * Represents a single gaming session
 */
class GamingSession private constructor(
    val type: SessionType,
    val packageName: String,
    val campaignId: String?
) {
    val uuid: String = UUID.randomUUID().toString()

    /** Time of session start. */
    var activeTime: Long = 0L
        private set

    private var firstForegroundFailureTime: Long? = null // Resets when gaming session is in foreground
    var foregroundFailures: Int = 0
        private set

    /**
     * Any successful check resets the count to 0, so only three failures in a row count as
     * background.
     */
    val isBackground: Boolean
        get() {
            // 3 consecutive foreground check failures mean the game is in the background.
            return foregroundFailures >= 3
        }

    var lastForegroundTime: Long? = null // Time of the last successful foreground check
        private set
    var startForegroundTime: Long? = null // Resets everytime gaming session becomes active in foreground
        private set

    private var deactivateTime: Long? = null // Time of session end.

    /**
     * Set to true if a user has dismissed the toast for this session.
     * Set back to false when the session returns to the foreground
     * after the dismiss timeout has passed since the last change.
     */
    var isToastDismissedByUser: Boolean = false
        set(value) {
            field = value
            // Every assignment is stamped, including a reset to false, so the five-minute window
            // restarts from the last change.
            lastToastDismissedByUserTime = TimeUtils.now()
        }

    private var lastToastDismissedByUserTime: Long? = null // Time of when toast was last dismissed by user.

    /** Campaign meta. */
    var campaignMeta: CampaignMeta? = null

    /** Rewarded Play meta. */
    var rewardedPlayMeta: RewardedPlayMeta? = null

    /** Created campaign reward. */
    var createdCampaignReward: Reward? = null

    /** Created rewarded play reward. */
    var createdRewardedPlayReward: Reward? = null

    var finalizeRewardEvent: RewardEvent? = null

    /** Time of last reward check-in event for campaign session. */
    var lastCampaignCheckInEventTime: Long? = null

    /** Time of last user check-in event for rewarded play session. */
    var lastRewardedPlayCheckInEventTime: Long? = null

    /**
     * Create Game Launch Meta.
     *
     * @param screenLocation screen location to launch game.
     * @return Game launch meta.
     */
    fun createGameLaunchMeta(
        screenLocation: SourceType,
        viewLocation: ScreenKind
    ): GameLaunchMeta {
        return GameLaunchMeta(
            packageName,
            null,
            screenLocation,
            viewLocation,
            campaignMeta,
            rewardedPlayMeta
        )
    }

    fun deactivate() {
        deactivateTime = TimeUtils.now()
    }

    /**
     * Returns duration of gaming session
     */
    val durationMs: Long
        get() {
            val lastForegroundTime = this.lastForegroundTime
            // While active and in the foreground, or before any foreground check has passed, this
            // measures up to the current clock. Otherwise it stops at the last successful check.
            // For example, with activeTime 1000 and a last check at 61000 after going to the
            // background, the result is 60000 ms.
            return (if ((isActive && !isBackground) || lastForegroundTime == null) System.currentTimeMillis() else lastForegroundTime) - this.activeTime
        }
    /**
     * activeTime is set only by create(), and nothing clears deactivateTime, so a deactivated
     * session never becomes active again.
     */
    val isActive: Boolean
        get() = activeTime != 0L && deactivateTime == null

    /**
     * Tallies up the number of times a session has failed a foreground check
     * Useful to tally up when session is no longer safe to assume foreground is true
     */
    fun onForegroundFailure(now: Long) {
        // Only the first failure of a streak is kept.
        if (this.firstForegroundFailureTime == null) {
            this.firstForegroundFailureTime = now
        }
        // Clearing this makes the next success count as a new foreground start.
        this.startForegroundTime = null
        this.foregroundFailures++
    }

    /**
     * Resets foreground failures and records the foreground time
     */
    fun onForegroundSuccess(now: Long) {
        this.firstForegroundFailureTime = null
        this.foregroundFailures = 0

        this.lastForegroundTime = now
        // The dismissal check runs only on the first success after a start or a failure. If there
        // was never a dismissal, the null time counts as 0, so the elapsed time always exceeds
        // five minutes.
        if (this.startForegroundTime == null) {
            this.startForegroundTime = now
            // Clear the dismissal once the timeout has passed since the toast dismissal state last changed
            val currentTime = TimeUtils.now()
            val timeSinceLastDismissal = currentTime - (this.lastToastDismissedByUserTime ?: 0L)
            if (timeSinceLastDismissal > Duration.ofMinutes(5L).toMillis()) {
                this.isToastDismissedByUser = false
            }
        }
    }

    override fun toString(): String {
        return listOf(
            "uuid" to uuid,
            "activeTime" to TimeUtils.formatGmtTime(activeTime),
            "firstForegroundFailureTime" to firstForegroundFailureTime?.let {
                TimeUtils.formatGmtTime(
                    it
                )
            },
            "foregroundFailures" to foregroundFailures,
            "lastForegroundTime" to lastForegroundTime?.let {
                TimeUtils.formatGmtTime(
                    it
                )
            },
            "deactivateTime" to deactivateTime?.let {
                TimeUtils.formatGmtTime(
                    it
                )
            },
            "campaignMeta" to campaignMeta,
            "rewardedPlayMeta" to rewardedPlayMeta,
            "createdCampaignReward" to createdCampaignReward,
            "createdRewardedPlayReward" to createdRewardedPlayReward,
            "finalizeRewardEvent" to finalizeRewardEvent
        ).filter { it.second != null }.joinToString()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get a session, and it starts out
         * active.
         */
        fun create(type: SessionType, packageName: String, campaignId: String? = null): GamingSession {
            val gamingSession = GamingSession(type, packageName, campaignId)
            gamingSession.activeTime = TimeUtils.now()
            return gamingSession
        }
    }
}
