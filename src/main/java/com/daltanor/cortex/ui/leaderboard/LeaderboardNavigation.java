/*
 * Navigation events for the leaderboard screen: show a login banner, show a sign-up banner, or
 * hide the banner, told apart by class alone.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class LeaderboardNavigation implements BaseViewModel.Navigation {

    public static final class ShowLoginBanner extends LeaderboardNavigation {
    }

    public static final class ShowSignUpBanner extends LeaderboardNavigation {
    }

    public static final class HideBanner extends LeaderboardNavigation {
    }
}
