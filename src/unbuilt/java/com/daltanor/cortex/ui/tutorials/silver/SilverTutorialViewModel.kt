package com.daltanor.cortex.ui.tutorials.silver

import com.daltanor.cortex.ui.base.BaseViewModel
import app.di.factory.UserPreferences

class SilverTutorialViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel() {
    /**
     * Writes the same value to both the step name and step id, unlike the setters below, which
     * each change only one field.
     */
    fun completeCatalogTutorial() {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            currentStepName = "TapSilverCatalogsInRewards",
            currentStepId = "TapSilverCatalogsInRewards"
        )
    }

    /**
     * copy keeps every other progress field unchanged and replaces only the id.
     */
    fun setCurrentStepId(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            currentStepId = id
        )
    }

    fun setCurrentStepName(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            currentStepName = id
        )
    }
}
