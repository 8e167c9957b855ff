/*
 * Base type for leaderboard screen states, with three empty subclasses (loaded, error and empty)
 * that carry no data and differ only by type. Every state is also a NavigationDestination.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class LeaderboardState implements BaseViewModel.NavigationDestination {
  public static final class LeaderboardStateLoaded extends LeaderboardState {
  }

  public static final class LeaderboardStateError extends LeaderboardState {
  }

  public static final class LeaderboardStateEmpty extends LeaderboardState {
  }
}
