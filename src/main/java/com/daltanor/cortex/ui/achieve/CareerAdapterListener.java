/*
 * Click callbacks for careers, one per state; available and locked taps also carry an eligibility
 * flag.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.models.api.achievement.Career;

public interface CareerAdapterListener {
    void onAvailableCareerClicked(Career career, boolean isEligible);

    void onAwaitingClaimCareerClicked(Career career);

    void onLockedCareerClicked(Career career, boolean isEligible);
}
