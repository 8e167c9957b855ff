package com.daltanor.cortex.ui.dna.home

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * What a cosmetic claim leads to when it cannot be claimed here: the achievement deep link that
 * unlocks the cosmetic, or the login prompt.
 */
sealed class GamerDnaHomeNavigation : BaseViewModel.Navigation {
    class DeepLinkNavigation(val deeplink: String) : GamerDnaHomeNavigation()

    class PromptedLoginDialog : GamerDnaHomeNavigation()
}
