package com.daltanor.cortex.ui.achieve.dqc

import com.daltanor.cortex.ui.base.BaseViewModel
import app.di.factory.UserPreferences

class FlipDQCViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel() {

    /**
     * The user leaves the card stack: one more pass through the daily quest cards, which the
     * envelope screen counts (EnvelopeDQCViewModel.isEligible).
     */
    fun onDismiss() {
        cortexPref.dqcSwipeCount = cortexPref.dqcSwipeCount + 1
    }
}
