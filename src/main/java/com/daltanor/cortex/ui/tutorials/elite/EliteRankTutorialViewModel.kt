/*
 * Records elite rank tutorial progress by copying the stored tutorialProgress with the elite shown
 * step, clicked step or both replaced and writing it back; markTapEliteRank sets both to
 * TapEliteRank at once.
 */
package com.daltanor.cortex.ui.tutorials.elite

import app.di.factory.UserPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

class EliteRankTutorialViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    fun markTapEliteRank() {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastEliteRankTutorialStepShown = "TapEliteRank",
            lastEliteRankTutorialStepClicked = "TapEliteRank"
        )
    }
    
    fun setEliteStep(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastEliteRankTutorialStepClicked = id)
    }

    fun setPendingEliteStep(id: String) {
        cortexPref.tutorialProgress = 
            cortexPref.tutorialProgress.copy(lastEliteRankTutorialStepShown = id)
    }
}
