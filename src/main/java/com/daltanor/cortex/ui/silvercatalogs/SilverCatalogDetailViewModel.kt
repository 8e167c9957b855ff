/*
 * Backs a web page for redeeming a silver catalog item. It builds page URLs from the environment
 * and remote config, and it checks each finished page load for a redeem-success path. Every config
 * lookup takes only the first remote-config emission. All subscriptions go into one disposable
 * container, which is disposed when the view model is cleared. When a success is detected, it
 * invalidates the cached silver balance, then closes the screen, sends a redeem event and records
 * analytics using catalogUrl.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackSilverCatalogRedeemed
import app.config.GoldEnvironment
import app.config3.RemoteConfigParser
import com.daltanor.cortex.repositories.RemoteConfigRepository
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.managers.RewardManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.models.events.RedeemSilverSuccess
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2 as Logger
import app.util.parseUriOrNull
import app.util.topLevelDomain
import app.util.addTo
import app.zenledor.CloseEvent

class SilverCatalogDetailViewModel(
    private val rewardManager: RewardManager,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    private val walletRepository: WalletRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val environment: GoldEnvironment?
) : BaseViewModel() {

    data class SilverCatalogDetailPageMeta(val baseUrl: String, val successUrl: String)

    private val disposables = CompositeDisposable()
    private val pageMeta = MutableLiveData<SilverCatalogDetailPageMeta>()

    /** The domain of the Gold site's item pages (the environment's permalinks), as the web view compares domains. */
    val goldSiteDomain: String?
        get() = environment?.basePermalinkUrl?.parseUriOrNull()?.topLevelDomain

    /**
     * Empty until the caller sets it. Its value at redeem time is what the analytics event
     * records.
     */
    var catalogUrl = ""

    init {
        subscribeToConfig()
    }

    private fun subscribeToConfig() {
        remoteConfigRepository.observeRemoteConfig()
            .firstOrError()
            .map { extractSupportedPageMetaMapper(it)(it) }
            .subscribe(
                { onPageMetaSuccess(it) },
                { onPageMetaError(it) }
            )
            .addTo(disposables)
    }

    /**
     * Builds a mapper that throws, sending the error to onPageMetaError, when the environment has
     * no base URL or no path config is found.
     */
    private fun extractSupportedPageMetaMapper(remoteConfig: FirebaseRemoteConfig): (FirebaseRemoteConfig) -> SilverCatalogDetailPageMeta {
        return { it ->
            val baseUrl = environment?.baseUrl
            if (baseUrl.isNullOrEmpty()) {
                Logger.warn("Current env doesn't support Razer Gold")
                throw Exception("Current env doesn't support Razer Gold")
            }
            val pathConfig = RemoteConfigParser.getRazerGoldWebsitePathConfig(remoteConfig, gson)
            if (pathConfig == null) {
                throw Exception("No config for razer_gold_website_path_config")
            }
            // Plain concatenation with no separator added. For example, base "B/" and path "/s"
            // give "B//s".
            val successUrl = baseUrl + pathConfig.successRedeemPath
            SilverCatalogDetailPageMeta(baseUrl, successUrl)
        }
    }

    private fun onPageMetaSuccess(meta: SilverCatalogDetailPageMeta) {
        pageMeta.postValue(meta)
    }

    private fun onPageMetaError(e: Throwable) {
        Logger.error(e)
    }

    /**
     * Called for each finished page load. With no base URL in the environment it only logs and
     * returns, so no config is read and no subscription is made.
     */
    fun onUrlFinishedLoading(url: String) {
        if (TextUtils.isEmpty(environment?.baseUrl)) {
            Logger.warn("Current env doesn't support Razer Gold")
            return
        }

        remoteConfigRepository.observeRemoteConfig()
            .firstOrError()
            .flatMap { checkRedeemSuccess(url, it) }
            .subscribe(
                { onRedeemResult(url, it) },
                { onRedeemError(it) }
            )
            .addTo(disposables)
    }

    private fun checkRedeemSuccess(
        url: String,
        remoteConfig: FirebaseRemoteConfig
    ): Single<Boolean> {
        val pathConfig = RemoteConfigParser.getRazerGoldWebsitePathConfig(remoteConfig, gson)
        // Falls back to the environment's default success paths when no path config is found.
        val successUrls = pathConfig?.successRedeemPaths ?: GoldEnvironment.defaultSilverRedeemSuccessPaths()
        Logger.info("onUrlFinishedLoading: Checking URL $url if it is one of $successUrls")
        return when {
            // Only the URL path is tested, by substring. For example, path "/a/redeem/done"
            // matches the entry "redeem/done", and host and query play no part. A URL that cannot
            // be parsed counts as no match.
            url.parseUriOrNull()?.path?.let { path ->
                successUrls.any { path.contains(it) }
            } == true -> {
                Logger.info("onUrlFinishedLoading: redeem success detected")
                // A failed cache invalidation is swallowed, so a detected redeem still yields
                // true.
                walletRepository.invalidateSilverBalanceCache()
                    .onErrorReturn { true }
                    .map { true }
            }
            else -> Single.just(false)
        }
    }

    private fun onRedeemResult(url: String, isSuccess: Boolean) {
        if (isSuccess) {
            navigateTo(CloseEvent.instance)
            rewardManager.sendRedeemEvent(RedeemSilverSuccess(url))
            analyticsManager.trackSilverCatalogRedeemed(catalogUrl)
        }
    }

    private fun onRedeemError(e: Throwable) {
        Logger.error(e)
    }

    override fun onCleared() {
        // Disposes the config subscription and any redeem check still in flight before the base
        // class finishes clearing.
        disposables.dispose()
        super.onCleared()
    }
}
