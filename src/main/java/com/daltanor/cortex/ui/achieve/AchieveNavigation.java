/*
 * Navigation events for the achieve screen, each a subclass of AchieveNavigation, which implements
 * BaseViewModel.Navigation. Each subclass is an immutable holder of the data its receiver needs.
 * That data is a deeplink string, a claimed daily banner with an optional reward, or the
 * bonus-dialog eligibility flag and silver amount.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.models.api.reward.Reward;
import com.daltanor.cortex.models.ui.DailyBanner;
import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AchieveNavigation implements BaseViewModel.Navigation {
    public static final class DeeplinkNavigation extends AchieveNavigation {
        private final String deeplink;

        public DeeplinkNavigation(String deeplink) {
            super();
            // A null deeplink throws here, so getDeeplink never returns null.
            Intrinsics.checkNotNullParameter(deeplink, "deeplink");
            this.deeplink = deeplink;
        }

        public final String getDeeplink() {
            return this.deeplink;
        }
    }

    public static final class InitialDailyLootClaimed extends AchieveNavigation {
        private final DailyBanner dailyBanner;
        private final Reward reward;

        public InitialDailyLootClaimed(DailyBanner dailyBanner, Reward reward) {
            super();
            Intrinsics.checkNotNullParameter(dailyBanner, "dailyBanner");
            // dailyBanner is checked for null but reward is not, so getReward may return null.
            this.dailyBanner = dailyBanner;
            this.reward = reward;
        }

        // Reward falls back to null when bit 2 of the mask is set
        public InitialDailyLootClaimed(DailyBanner dailyBanner, Reward reward, int mask, DefaultConstructorMarker marker) {
            // Only the value 2 is tested, so mask 2 or 3 drops the given reward while mask 0 or 1
            // keeps it. The marker is ignored.
            this(dailyBanner, (mask & 2) != 0 ? null : reward);
        }

        public final DailyBanner getDailyBanner() {
            return this.dailyBanner;
        }

        public final Reward getReward() {
            return this.reward;
        }
    }

    public static final class ShowDailyLootBonusDialog extends AchieveNavigation {
        private final int dailyLootSilverAmount;
        private final boolean isEligibleForBonus;

        /**
         * The flag comes first and the amount second. The amount is stored as given, with no range
         * check.
         */
        public ShowDailyLootBonusDialog(boolean isEligibleForBonus, int dailyLootSilverAmount) {
            this.isEligibleForBonus = isEligibleForBonus;
            this.dailyLootSilverAmount = dailyLootSilverAmount;
        }

        public final int getDailyLootSilverAmount() {
            return this.dailyLootSilverAmount;
        }

        public final boolean isEligibleForBonus() {
            return this.isEligibleForBonus;
        }
    }
}
