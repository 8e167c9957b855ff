/*
 * Chainable setters for configuring a leaderboard row: an optional id, the display values, a
 * background drawable, whether the row belongs to the current user, and a bind listener. Each
 * returns the builder for further calls.
 */
package com.daltanor.cortex.ui.leaderboard;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;

public interface LeaderboardRowModelBuilder {

  LeaderboardRowModelBuilder id(@Nullable CharSequence id);

  LeaderboardRowModelBuilder avatarUrl(String avatarUrl);

  LeaderboardRowModelBuilder frameUrl(String frameUrl);

  LeaderboardRowModelBuilder userName(String userName);

  LeaderboardRowModelBuilder silverAmount(Integer silverAmount);

  LeaderboardRowModelBuilder position(Integer position);

  LeaderboardRowModelBuilder background(Drawable backgroundDrawable);

  LeaderboardRowModelBuilder currentUser(boolean currentUser);

  LeaderboardRowModelBuilder onBind(
      OnModelBoundListener<LeaderboardRowModel2, LeaderboardRowModel.LeaderboardRowHolder> listener);
}
