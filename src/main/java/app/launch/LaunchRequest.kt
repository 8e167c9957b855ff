/*
 * Navigation destinations that ask for a game to be launched, each carrying its GameLaunchMeta.
 * The subclasses mark where the request came from, and only the index and mode variants add a
 * field of their own.
 */
package app.launch

import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Open, so a plain LaunchRequest can be created as well as the nested variants.
 */
open class LaunchRequest(val meta: GameLaunchMeta): BaseViewModel.NavigationDestination {
    class LaunchFromSearch(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromShortcut(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromDeepLink(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromRecent(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromBanner(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromTile(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchFromWidget(meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchWithIndex(val index: Int, meta: GameLaunchMeta) : LaunchRequest(meta)
    class LaunchWithMode(val mode: String, meta: GameLaunchMeta): LaunchRequest(meta)
}
