/*
 * Bundles a user, an optional silver wallet and level info for the main screen, exposing only the
 * user's avatar URL and login state.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.user.CortexUser

data class MainViewData(
    private val user: CortexUser,
    val wallet: SilverWallet?,
    val levelInfo: LevelInfo
) {
    val avatarUrl get() = user.avatarUrl
    val loginState: LoginState get() = user.loginState
}
