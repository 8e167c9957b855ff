/*
 * Models a closed set of navigation events, each carrying only the data its destination needs;
 * because the interface is sealed, a when over these events can be exhaustive without an else
 * branch.
 */
package com.daltanor.cortex.ui.discover

import com.daltanor.cortex.managers.TJOfferwall
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Extends BaseViewModel.Navigation, so any of these events can be passed wherever that base
 * navigation type is accepted.
 */
sealed interface DiscoverNavigation : BaseViewModel.Navigation {
    data class GooglePlayStore(val app: DiscoverApp) : DiscoverNavigation
    data class DeeplinkNavigation(val deeplink: String) : DiscoverNavigation
    data class TapjoyCurrencySale(
        val bannerUrl: String,
        val endTime: Long,
        val placementName: String,
        val campaignUuid: String
    ) : DiscoverNavigation
    data class TapjoyOfferwallError(val msg: String, val isImportant: Boolean) : DiscoverNavigation
    data class TapjoyOfferwallContent(val offerwall: TJOfferwall) : DiscoverNavigation
    data class NexplayLaunchConfirmDialog(val streamId: String) : DiscoverNavigation
    data class SilverCatalogPurchaseDialog(
        val catalog: Catalog
    ) : DiscoverNavigation
    data class WebBrowser(val url: String) : DiscoverNavigation
    data class PlayInstalledGameWithMissingCategory(val meta: GameLaunchMeta) : DiscoverNavigation
    /**
     * These are plain classes rather than data classes, so they compare by identity: two
     * separately created instances are never equal.
     */
    class LoginToUnlockP2PDialog : DiscoverNavigation
    class EarnMoreExpToUnlockP2PDialog : DiscoverNavigation
    class OfferwallLoginDialog : DiscoverNavigation
    data class ShowDebugToast(val message: String) : DiscoverNavigation
}
