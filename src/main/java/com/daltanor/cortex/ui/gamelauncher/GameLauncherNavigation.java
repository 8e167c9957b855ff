/*
 * Models the navigation events around launching a game; every event wraps a non-null
 * GameLaunchMeta and implements BaseViewModel.Navigation. The base getters read through that meta.
 * The package name comes straight from it, while the campaign id and reward come from its optional
 * CampaignMeta, giving null and 0 when there is none. Most nested classes add nothing and differ
 * only by type; SilverLimitReachedFullScreenDialog also carries today's and total earnings.
 */
package com.daltanor.cortex.ui.gamelauncher;

import com.daltanor.cortex.models.api.campaign.CampaignMeta;
import com.daltanor.cortex.models.ui.GameLaunchMeta;
import com.daltanor.cortex.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public class GameLauncherNavigation implements BaseViewModel.Navigation {

    private final GameLaunchMeta meta;

    public GameLauncherNavigation(GameLaunchMeta meta) {
        // Rejects a null meta with an exception, so every getter below can dereference it without
        // a check.
        Intrinsics.checkNotNullParameter(meta, "meta");
        this.meta = meta;
    }

    /**
     * Returns null when the launch has no campaign meta, rather than throwing.
     */
    public final String getCampaignId() {
        CampaignMeta campaignMeta = getCampaignMeta();
        return campaignMeta != null ? campaignMeta.getCampaignUuid() : null;
    }

    public final CampaignMeta getCampaignMeta() {
        return this.meta.getCampaignMeta();
    }

    public final int getCampaignReward() {
        CampaignMeta campaignMeta = getCampaignMeta();
        // Falls back to 0 without campaign meta, so a result of 0 alone cannot tell a missing
        // campaign from a zero reward.
        return campaignMeta != null ? campaignMeta.getRewardAmount() : 0;
    }

    public final GameLaunchMeta getMeta() {
        return this.meta;
    }

    public final String getPackageName() {
        return this.meta.getPackageName();
    }

    /**
     * These marker subclasses carry nothing beyond the meta, so code that receives them can only
     * tell them apart by their class.
     */
    public static final class LaunchUnknownSourceGame extends GameLauncherNavigation {
        public LaunchUnknownSourceGame(GameLaunchMeta meta) {
            super(meta);
            // The base constructor has already rejected a null meta by the time this line runs;
            // the same holds in each subclass below.
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class LaunchGame extends GameLauncherNavigation {
        public LaunchGame(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class LogoutUserReminderFullScreenDialog extends GameLauncherNavigation {
        public LogoutUserReminderFullScreenDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    /**
     * The only subclass with extra state: it keeps the two earnings counters next to the meta, as
     * plain values fixed at construction.
     */
    public static final class SilverLimitReachedFullScreenDialog extends GameLauncherNavigation {
        private final int earnedToday;
        private final int totalEarned;

        public SilverLimitReachedFullScreenDialog(int earnedToday, int totalEarned, GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
            this.earnedToday = earnedToday;
            this.totalEarned = totalEarned;
        }

        public final int getEarnedToday() {
            return this.earnedToday;
        }

        public final int getTotalEarned() {
            return this.totalEarned;
        }
    }

    public static final class SilverZeroReminderFullScreenDialog extends GameLauncherNavigation {
        public SilverZeroReminderFullScreenDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class SilverReminderFullScreenDialog extends GameLauncherNavigation {
        public SilverReminderFullScreenDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class SilverReminderDialog extends GameLauncherNavigation {
        public SilverReminderDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class SilverSignUpDialog extends GameLauncherNavigation {
        public SilverSignUpDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class RequestNotificationAccessPermissionDialog
            extends GameLauncherNavigation {
        public RequestNotificationAccessPermissionDialog(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }

    public static final class RequestUsageAccessPermission extends GameLauncherNavigation {
        public RequestUsageAccessPermission(GameLaunchMeta meta) {
            super(meta);
            Intrinsics.checkNotNullParameter(meta, "meta");
        }
    }
}
