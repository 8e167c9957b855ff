package com.daltanor.cortex.ui.dna

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation of the Gamer DNA host: closing it (after the login state changed).
 */
sealed class GamerDnaNavigation : BaseViewModel.Navigation {
    class DismissGamerDna : GamerDnaNavigation()
}
