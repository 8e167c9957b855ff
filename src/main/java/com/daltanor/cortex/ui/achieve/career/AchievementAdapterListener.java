/*
 * Click callbacks for achievement items, one per shown state: available, awaiting claim, claimed,
 * expired or locked; each receives the clicked achievement.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.models.api.achievement.Achievement;

public interface AchievementAdapterListener {
    void onAvailableAchievementClicked(Achievement achievement);

    void onAwaitingClaimAchievementClicked(Achievement achievement);

    void onClaimedAchievementClicked(Achievement achievement);

    void onExpiredAchievementClicked(Achievement achievement);

    void onLockedAchievementClicked(Achievement achievement);
}
