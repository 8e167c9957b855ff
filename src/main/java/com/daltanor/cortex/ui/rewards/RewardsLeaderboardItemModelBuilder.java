/*
 * Chainable configuration contract for the rewards leaderboard row, covering its id, click
 * listener and rankings list; RewardsLeaderboardItemModel implements it and returns itself from
 * each call.
 */
package com.daltanor.cortex.ui.rewards;

import android.view.View;

import androidx.annotation.Nullable;

import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem;

import java.util.List;

public interface RewardsLeaderboardItemModelBuilder {
    RewardsLeaderboardItemModelBuilder id(@Nullable CharSequence charSequence);

    RewardsLeaderboardItemModelBuilder setClickListener(View.OnClickListener onClickListener);

    RewardsLeaderboardItemModelBuilder setRankings(List<LeaderboardNormalItem> rankings);
}
