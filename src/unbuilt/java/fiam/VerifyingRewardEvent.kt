package fiam

import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.IncomingVideoReward

/**
 * Navigation event: show the "verifying reward" toast for the video reward in [toastData].
 */
class VerifyingRewardEvent(val toastData: IncomingVideoReward) : BaseViewModel.NavigationDestination
