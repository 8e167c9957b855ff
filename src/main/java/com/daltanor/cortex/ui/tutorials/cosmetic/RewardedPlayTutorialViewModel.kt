/*
 * Holds user preferences for the rewarded play tutorial but defines no behaviour.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic

import app.di.factory.UserPreferences
import com.daltanor.cortex.ui.base.BaseViewModel

class RewardedPlayTutorialViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel()
