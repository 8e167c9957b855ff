/*
 * Bundles the user, an optional silver wallet and level info; avatarUrl reads it from the user.
 */
package app.zenledor

import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.user.CortexUser

data class MainViewData(
    val user: CortexUser,
    val wallet: SilverWallet?,
    val levelInfo: LevelInfo
) {
    val avatarUrl: String? get() = user.avatarUrl
}
