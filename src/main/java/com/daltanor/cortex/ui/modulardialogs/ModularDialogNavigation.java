/*
 * Defines the navigation events that modular dialogs emit after a bonus reward is claimed. The
 * events are immutable subclasses of a base type that implements BaseViewModel.Navigation, so view
 * models can emit them through the common navigation channel. Each event carries the claimed
 * amount and the reward id. The XP event also carries a LevelInfo, and the silver event carries a
 * silver balance that may be null.
 */
package com.daltanor.cortex.ui.modulardialogs;

import com.daltanor.cortex.models.api.profile.LevelInfo;
import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ModularDialogNavigation implements BaseViewModel.Navigation {
    /**
     * All values are fixed in the constructor and exposed only through getters, so an event cannot
     * change after it has been emitted.
     */
    public static final class BonusXpRewardClaimed extends ModularDialogNavigation {
        private final int amount;
        private final String rewardId;
        private final LevelInfo levelInfo;

        public BonusXpRewardClaimed(int amount, String rewardId, LevelInfo levelInfo) {
            this.amount = amount;
            this.rewardId = rewardId;
            this.levelInfo = levelInfo;
        }

        public final int getAmount() {
            return this.amount;
        }

        public final LevelInfo getLevelInfo() {
            return this.levelInfo;
        }

        public final String getRewardId() {
            return this.rewardId;
        }
    }

    public static final class BonusSilverRewardClaimed extends ModularDialogNavigation {
        private final int amount;
        private final String rewardId;
        /**
         * Boxed so that a missing balance can be null, unlike the primitive amount.
         */
        private final Integer silverBalance;

        // silverBalance falls back to null when bit 4 of the mask is set
        public BonusSilverRewardClaimed(int amount, String rewardId, Integer silverBalance, int defaultsMask,
                DefaultConstructorMarker marker) {
            // Only bit 4 is tested. With mask 4 or 6 the balance becomes null whatever was passed;
            // with mask 0 or 3 the given value is kept, because 3 & 4 is 0.
            this(amount, rewardId, (defaultsMask & 4) != 0 ? null : silverBalance);
        }

        public BonusSilverRewardClaimed(int amount, String rewardId, Integer silverBalance) {
            this.amount = amount;
            this.rewardId = rewardId;
            this.silverBalance = silverBalance;
        }

        public final int getAmount() {
            return this.amount;
        }

        public final String getRewardId() {
            return this.rewardId;
        }

        public final Integer getSilverBalance() {
            return this.silverBalance;
        }
    }
}
