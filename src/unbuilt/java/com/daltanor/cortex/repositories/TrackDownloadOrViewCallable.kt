/*
 * Records a download or view action on a discover app when the Callable runs. For download-page
 * and Play Store actions, it builds an InstallMeta and stores it as a pending install keyed by
 * package name. It also logs an ad click for DigitalTurbine apps, then sends an analytics event.
 * Deeplink and web-page actions send only the event, with no campaign or domain data. Any other
 * action is only logged. All side effects go through sources and managers held by the repository.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.InstallMeta
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DtStep
import com.daltanor.cortex.models.ui.InternalActionType
import com.daltanor.cortex.utils.DeeplinkUtils
import app.util.addTo
import com.daltanor.cortex.utils.getHostDomain
import timber.log.Timber
import java.util.concurrent.Callable

internal class TrackDownloadOrViewCallable(
    val repository: DiscoverRepository,
    private val actionType: InternalActionType,
    val discoverApp: DiscoverApp,
    private val analyticsKey: String?,
) : Callable<Unit> {

    /**
     * Returns Unit. An exception from the repository calls propagates to whatever runs this
     * Callable.
     */
    override fun call() = trackDownloadOrView()

    private fun trackDownloadOrView() {
        Timber.v("trackDownloadOrView: $actionType")

        when (actionType) {
            is InternalActionType.ViewPageToDownload, is InternalActionType.GooglePlayStore -> {
                // Campaign metadata is looked up only when the app has a campaign id. Otherwise it
                // stays null, and the event later reports a null campaign uuid.
                val campaignMeta = discoverApp.campaignId?.let { campaignId ->
                    repository.publishedLayoutSource.getRewardableCampaignMeta(campaignUuid = campaignId)
                }

                // Only ViewPageToDownload carries a redirect url. For GooglePlayStore this is
                // null, so clickRedirectDomain is null and the click meta falls back to its
                // default.
                val clickRedirectUrl = (actionType as? InternalActionType.ViewPageToDownload)?.url

                // Each domain is the host domain of its url. It is null when that url is null or
                // toUriOrNull yields null.
                val installMeta = InstallMeta(
                    discoverApp = discoverApp,
                    sectionAnalyticsKey = analyticsKey,
                    campaignMeta = campaignMeta,
                    clickProxyDomain = discoverApp.url?.let { DeeplinkUtils.toUriOrNull(it) }?.getHostDomain(),
                    clickRedirectDomain = clickRedirectUrl?.let { DeeplinkUtils.toUriOrNull(it) }?.getHostDomain(),
                )
                Timber.v("trackDownloadOrView: created installMeta $installMeta")

                // Keyed by package name, so repeated actions on one app update a single pending
                // entry through the updater.
                repository.pendingInstallModel.insertOrUpdate(
                    discoverApp.packageName,
                    PendingInstallUpdater(this, installMeta),
                )

                if (discoverApp.provider == AppProvider.DigitalTurbine) {
                    Timber.v("trackDownloadOrView: registerDtLog")

                    val click = repository.dtLogSource.registerDtLog(
                        dtCampaignId = discoverApp.campaignId ?: "",
                        packageName = discoverApp.packageName,
                        step = DtStep.AdClick,
                        meta = mapOf(
                            "click_proxy" to (discoverApp.url ?: ""),
                            "click_proxy_redirected" to (clickRedirectUrl ?: ""),
                        ),
                    )

                    // The log result is discarded and its errors complete silently. The
                    // subscription is added to the repository's disposable, so it is cleared along
                    // with it.
                    click.ignoreElement().onErrorComplete().subscribe().addTo(repository.disposable)
                }

                Timber.v("trackDownloadOrView: eventFeatureTileDownloadOrView")

                // Values are read back from installMeta, so the event matches what was stored. A
                // missing section key is sent as "none".
                repository.analyticsManager.eventFeatureTileDownloadOrView(
                    installMeta.discoverApp.packageName,
                    installMeta.discoverApp.provider.name,
                    installMeta.sectionAnalyticsKey ?: "none",
                    installMeta.campaignMeta?.campaignUuid,
                    installMeta.clickProxyDomain,
                    installMeta.clickRedirectDomain,
                )
            }
            is InternalActionType.Deeplink, is InternalActionType.ViewWebPage -> {
                // Campaign and both domains are sent as null, because these actions build no
                // InstallMeta.
                repository.analyticsManager.eventFeatureTileDownloadOrView(
                    discoverApp.packageName,
                    discoverApp.provider.name,
                    analyticsKey ?: "none",
                    null,
                    null,
                    null,
                )
            }
            else -> Timber.v("trackDownloadOrView: $actionType not supported for tracking")
        }
    }
}
