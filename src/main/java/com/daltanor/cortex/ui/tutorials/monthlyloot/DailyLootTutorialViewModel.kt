package com.daltanor.cortex.ui.tutorials.monthlyloot

import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Records how far the daily loot tutorial got, by step id, in the stored tutorial progress.
 */
class DailyLootTutorialViewModel(
    private val cortexPref: CortexPreferences
) : BaseViewModel() {

    fun markShown(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastDailyLootTutorialStepShown = id)
    }

    fun markCompleted(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastDailyLootTutorialStepClicked = id)
    }

    /**
     * A skip or a lost view ends the tutorial at [id], recorded as both shown and done, as the
     * analyzer tutorial records its skip.
     */
    fun markDismissed(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastDailyLootTutorialStepShown = id,
            lastDailyLootTutorialStepClicked = id
        )
    }
}
