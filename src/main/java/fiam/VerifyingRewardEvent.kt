package fiam

import com.daltanor.cortex.ui.base.BaseViewModel
import app.zenledor.IncomingVideoReward

/**
 * Navigation event: show the "verifying reward" toast for the video reward in [toastData].
 */
class VerifyingRewardEvent(val toastData: IncomingVideoReward) : BaseViewModel.NavigationDestination
