/*
 * Chainable setters a caller uses to configure the current user's leaderboard row: an optional id,
 * the row's display values and a bind listener. Each returns the builder so calls can be strung
 * together.
 */
package com.daltanor.cortex.ui.leaderboard;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;

public interface LeaderboardCurrentUserRowModelBuilder {

  LeaderboardCurrentUserRowModelBuilder id(@Nullable CharSequence id);

  LeaderboardCurrentUserRowModelBuilder avatarUrl(String avatarUrl);

  LeaderboardCurrentUserRowModelBuilder frameUrl(String frameUrl);

  LeaderboardCurrentUserRowModelBuilder userName(String userName);

  LeaderboardCurrentUserRowModelBuilder silverAmount(Integer silverAmount);

  LeaderboardCurrentUserRowModelBuilder position(Integer position);

  LeaderboardCurrentUserRowModelBuilder onBind(
      OnModelBoundListener<LeaderboardCurrentUserRowModel2, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder> listener);
}
