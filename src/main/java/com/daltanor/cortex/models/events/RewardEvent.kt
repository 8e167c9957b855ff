/*
 * Defines the reward outcomes as RewardEvent types: a single claimed amount, a silver-plus-XP pair
 * checked when built, and a failed session claim. The failed claim records its reason, cause and
 * creation time, and can be turned into an exception.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.exceptions.RewardFailedException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.ui.GameLaunchMeta
import clock.Clock

interface RewardEvent {
    data class RewardClaimed @JvmOverloads constructor(
        val amountRewarded: Int,
        val currency: String,
        val source: String,
        val rewardId: String? = null,
        val isBonus: Boolean = false,
        val createdAt: Long? = null,
        val isFraudulentSilentFailure: Boolean? = null,
        val origin: String? = null
    ) : RewardEvent {
        /**
         * A null Reward source becomes an empty string, and isFraudulentSilentFailure is left
         * null.
         */
        constructor(reward: Reward) : this(
            reward.amount,
            reward.currency.name,
            reward.source ?: "",
            reward.uuid,
            reward.isBonus,
            reward.createdAt,
            origin = reward.origin
        )

        /**
         * Looks the currency up by the stored string name each time.
         */
        fun getCortexCurrency() = CortexCurrency.find(currency)

        /**
         * Leaves out rewardId, createdAt, origin and the fraud flag.
         */
        override fun toString(): String {
            return "RewardClaimed{" + "amountRewarded=" + amountRewarded +
                    ", currency='" + currency + '\'' +
                    ", source='" + source + '\'' +
                    ", isBonus=" + isBonus +
                    '}'
        }
    }

    data class RewardClaimedPair(
        val silverReward: RewardClaimed,
        val xpReward: RewardClaimed
    ) : RewardEvent {
        /**
         * Throws IllegalArgumentException on construction if the rewards are swapped or use any
         * other currency.
         */
        init {
            require(silverReward.getCortexCurrency() == CortexCurrency.ZSILVER) {
                "silverReward must use ZSILVER currency"
            }
            require(xpReward.getCortexCurrency() == CortexCurrency.EXP) {
                "xpReward must use EXP currency"
            }
        }
    }

    data class SessionRewardFailed(
        val type: Type,
        val error: Throwable,
        val gameLaunchMeta: GameLaunchMeta? = null
    ) : RewardEvent {
        enum class Type {
            ALREADY_CLAIMED,
            CLAIM_FRAUD_DETECTED,
            CLAIM_REWARD_FAILURE,
            CAMPAIGN_NO_LONGER_EXIST,
            REWARDED_PLAY_NO_LONGER_EXIST,
            NOT_SUPPORTED,
            DEVICE_OFFLINE,
            SESSION_TIME_NOT_ELIGIBLE
        }

        /**
         * Declared in the body, so it is outside equals, hashCode and copy; a copy gets a fresh
         * time.
         */
        val timestamp: Long = Clock.currentTimeMillis()

        fun toRewardFailedException() =
            RewardFailedException(type, error)

        override fun toString() =
            "RewardFailed{type=$type, error=$error}"
    }
}
