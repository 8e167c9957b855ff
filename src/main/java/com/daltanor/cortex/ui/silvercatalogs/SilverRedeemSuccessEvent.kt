package com.daltanor.cortex.ui.silvercatalogs

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Navigation event: Silver was redeemed; the main screen shows its success dialog.
 */
object SilverRedeemSuccessEvent : BaseViewModel.NavigationDestination
