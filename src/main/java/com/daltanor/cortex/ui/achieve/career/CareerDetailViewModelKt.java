/*
 * Ranks achievements for display order through priority, which AchievementComparator applies by
 * way of the shared comparator singleton.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.models.api.achievement.AccessState;
import com.daltanor.cortex.models.api.achievement.Achievement;
import com.daltanor.cortex.models.api.achievement.ClaimState;

import java.util.Comparator;

public final class CareerDetailViewModelKt {
    static final Comparator<Achievement> AchievementComparator = AchievementPriorityComparator.INSTANCE;

    // Sort rank of an achievement; higher values come first
    static final int priority(Achievement achievement) {
        AccessState accessState = achievement.getProgress().getAccessState();
        if (accessState != null) {
            // Available and Completed awaiting claim rank 5, Expired 2, Completed claimed 1 and
            // Locked 0.
            switch (accessState) {
                case Available:
                    return 5;
                case Expired:
                    return 2;
                case Locked:
                    return 0;
                case Completed:
                    ClaimState claimState = achievement.getProgress().getClaimState();
                    if (claimState != null) {
                        if (claimState == ClaimState.AwaitingClaim) {
                            return 5;
                        }
                        if (claimState == ClaimState.Claimed) {
                            return 1;
                        }
                        break;
                    }
                    break;
            }
        }
        // Reached for a null access state, for a Completed achievement whose claim state is null
        // or neither case above, and for any state not listed, so these sort last.
        return -1;
    }
}
