package com.daltanor.cortex.ui.tutorials.cosmetic

import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Records how far the cosmetic tutorial got: the last step shown and the last step the user
 * completed, by step id.
 */
class SelsaZaViewModel(
    private val cortexPref: CortexPreferences
) : BaseViewModel() {

    fun onStepShown(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastSelsaZaStepShown = id)
    }

    fun onStepCompleted(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastSelsaZaStepClicked = id)
    }

    /**
     * A skipped tutorial counts as done up to the step that was showing.
     */
    fun onSkipClicked() {
        val progress = cortexPref.tutorialProgress
        cortexPref.tutorialProgress = progress.copy(lastSelsaZaStepClicked = progress.lastSelsaZaStepShown)
    }

    /**
     * Dismissing the tutorial without finishing it is recorded like a skip.
     */
    fun onTutorialDismissed() = onSkipClicked()
}
