package com.daltanor.cortex.ui.tutorials.silver

import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.data.CortexPreferences

class SilverTutorialViewModel(
    private val cortexPref: CortexPreferences
) : BaseViewModel() {
    /**
     * Writes the same value to both the step name and step id, unlike the setters below, which
     * each change only one field.
     */
    fun completeCatalogTutorial() {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastSilverTutorialStepShown = "TapSilverCatalogsInRewards",
            lastSilverTutorialStepClicked = "TapSilverCatalogsInRewards"
        )
    }

    /**
     * copy keeps every other progress field unchanged and replaces only the id.
     */
    fun setCurrentStepId(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastSilverTutorialStepClicked = id
        )
    }

    fun setCurrentStepName(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastSilverTutorialStepShown = id
        )
    }

    // The com.daltanor.cortex.ui.tutorials steps report by these names: a shown step is the step
    // name and a completed step the step id.
    fun onStepShown(id: String) = setCurrentStepName(id)

    fun onStepCompleted(id: String) = setCurrentStepId(id)

    /**
     * As in SelsaZaViewModel, a skipped tutorial counts as done up to the step that was showing.
     */
    fun onSkipClicked() {
        val progress = cortexPref.tutorialProgress
        cortexPref.tutorialProgress = progress.copy(lastSilverTutorialStepClicked = progress.lastSilverTutorialStepShown)
    }
}
