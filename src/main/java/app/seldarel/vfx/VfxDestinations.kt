package app.seldarel.vfx

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Where the gaming-mode view model sends its screen.
 */
sealed class VfxDestinations : BaseViewModel.NavigationDestination {
    /**
     * Do not disturb is held by the game booster on this device, so the user is sent to install it.
     */
    class InstallGameBooster : VfxDestinations()
}
