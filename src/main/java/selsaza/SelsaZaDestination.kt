package selsaza

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Sent by the welcome-gift view model once a signed-in user may go on to the cosmetic tutorial
 * (SelsaZaFragment).
 */
class SelsaZaDestination : BaseViewModel.NavigationDestination
