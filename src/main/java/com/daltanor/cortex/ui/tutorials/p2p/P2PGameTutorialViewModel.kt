/*
 * Records P2P game tutorial progress by copying the stored tutorialProgress with the P2P shown
 * step, clicked step or both replaced and writing it back; markTapToInstall sets both to
 * TapP2PToInstall at once.
 */
package com.daltanor.cortex.ui.tutorials.p2p

import app.di.factory.UserPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

class P2PGameTutorialViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    fun markTapToInstall() {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(
            lastP2PGameTutorialStepShown = "TapP2PToInstall",
            lastP2PGameTutorialStepClicked = "TapP2PToInstall"
        )
    }

    fun setP2PStep(id: String) {
        cortexPref.tutorialProgress = cortexPref.tutorialProgress.copy(lastP2PGameTutorialStepClicked = id)
    }

    fun setPendingP2PStep(id: String) {
        cortexPref.tutorialProgress = 
            cortexPref.tutorialProgress.copy(lastP2PGameTutorialStepShown = id)
    }
}
