/*
 * Contract for leaderboard list entries, each exposing a string identifier.
 */
package com.daltanor.cortex.ui.leaderboard;

public interface LeaderboardItem {
    String getId();
}
