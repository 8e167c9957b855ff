package com.daltanor.cortex.ui.achieve.dqc

import com.daltanor.cortex.ui.base.BaseViewModel
import app.di.factory.UserPreferences

/**
 * Declares no members, so any behaviour comes from BaseViewModel.
 */
class FlipDQCViewModel(
    private val cortexPref: UserPreferences
) : BaseViewModel()
