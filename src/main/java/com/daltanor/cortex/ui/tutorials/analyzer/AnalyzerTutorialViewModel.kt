/*
 * Records analyzer tutorial progress: each method copies the stored tutorialProgress with one or
 * both analyzer step ids replaced and assigns the copy back, so other fields keep their values.
 */
package com.daltanor.cortex.ui.tutorials.analyzer

import app.di.factory.UserPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

class AnalyzerTutorialViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    /**
     * Marks one id as both shown and clicked in a single write.
     */
    fun setStep(id: String) {
        cortexPref.tutorialProgress =
            cortexPref.tutorialProgress.copy(
                lastAnalyzerTutorialStepShown = id,
                lastAnalyzerTutorialStepClicked = id
            )
    }

    fun setHighlightStep(id: String) {
        cortexPref.tutorialProgress =
            cortexPref.tutorialProgress.copy(
                lastAnalyzerTutorialStepClicked = id
            )
    }

    fun setPendingStep(id: String) {
        cortexPref.tutorialProgress =
            cortexPref.tutorialProgress.copy(
                lastAnalyzerTutorialStepShown = id
            )
    }
}
