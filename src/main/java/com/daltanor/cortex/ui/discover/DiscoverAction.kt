package com.daltanor.cortex.ui.discover

import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.base.BaseViewModel
import ads.TapjoyPlacementContent

/**
 * Every action is also a BaseViewModel navigation destination, so the view model can emit it
 * directly.
 */
sealed interface DiscoverAction : BaseViewModel.NavigationDestination {
    /**
     * Lets a handler read the section of either Play Store action without checking which one it
     * is.
     */
    sealed interface SectionedAction : DiscoverAction {
        val section: DiscoverSection
    }

    data class DeeplinkNavigation(val deeplink: String) : DiscoverAction

    data class GooglePlayStore(
        val app: DiscoverApp,
        override val section: DiscoverSection,
        val meta: GameLaunchMeta,
        val isContinueFromP2PGameTutorial: Boolean,
        val hasDownloadStarted: Boolean
    ) : SectionedAction

    data class TapjoyCurrencySale(
        val bannerUrl: String,
        val endTime: Long,
        val placementName: String,
        val campaignUuid: String
    ) : DiscoverAction

    data class TapjoyOfferwallError(
        val msg: String,
        val isImportant: Boolean
    ) : DiscoverAction

    data class TapjoyOfferwallContent(val offerwall: TapjoyPlacementContent) : DiscoverAction

    data class NexplayLaunchConfirmDialog(val streamId: String) : DiscoverAction

    data class SilverCatalogPurchaseDialog(val catalog: Catalog) : DiscoverAction

    /**
     * Carries the same launch data as GooglePlayStore, plus the URL to open in a browser.
     */
    data class WebBrowserRedirectToPlayStore(
        val url: String,
        val app: DiscoverApp,
        override val section: DiscoverSection,
        val meta: GameLaunchMeta,
        val isContinueFromP2PGameTutorial: Boolean,
        val hasDownloadStarted: Boolean
    ) : SectionedAction

    data class WebBrowser(val url: String) : DiscoverAction

    data class LaunchInstalledGame(val meta: GameLaunchMeta) : DiscoverAction

    data class RequestP2PPermission(
        val requestMode: String,
        val meta: GameLaunchMeta
    ) : DiscoverAction

    /**
     * The objects below carry no data, so every use of one is the same instance.
     */
    object RefreshAction : DiscoverAction

    object DismissAction : DiscoverAction

    object RetryAction : DiscoverAction

    data class ShowDebugToast(val message: String) : DiscoverAction

    /** Opens a screen by its deep-link name (MainActivity.openScreen). */
    data class OpenScreen(val target: String) : DiscoverAction

    /** The system's app info page of the app. */
    data class ShowAppInfo(val app: DiscoverApp) : DiscoverAction

    /** An image popup; its button opens [deepLink] when there is one. */
    data class ImagePopup(
        val imageUrl: String,
        val title: String?,
        val description: String?,
        val deepLink: String?
    ) : DiscoverAction

    /** A promoted tile ([id]) of the section whose analytics key is [source], shown in Discover. */
    data class ShowPromotion(val id: String, val source: String?) : DiscoverAction

    /** A wallet error, shown as a dialog when [showDialog] is set and as a toast otherwise. */
    data class WalletError(val message: String, val showDialog: Boolean) : DiscoverAction
}
