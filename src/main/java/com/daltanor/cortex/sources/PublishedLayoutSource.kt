/*
 * Fetches the layout over GraphQL while sampling VPN state in parallel, then merges both into a
 * SecurePublishedLayout that flags whether any sample saw a VPN. Campaign metadata lives in two
 * BehaviorSubjects, one holding every campaign and one holding only those CampaignUtils accepts as
 * rewardable. setCampaignMetas writes both maps from one input, and the remove and clear methods
 * emit new maps so subscribers see each change. Other methods wrap ticker, campaign-view and
 * impression or click tracking calls, and most of them subscribe on the io scheduler.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.SecurePublishedLayout
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.leaderboard.TickerItem
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.network.ApiGraphQL
import com.daltanor.cortex.network.DigitalTurbineInterface
import com.daltanor.cortex.utils.CampaignUtils
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.toDebugTimeString

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Date
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

/**
 * Fetches the published layout and keeps the campaign meta state exposed to UI modules.
 */
class PublishedLayoutSource(
    val networkManager: NetworkManager,
    private val dtInterface: DigitalTurbineInterface,
    private val apiGraphQL: ApiGraphQL
) {

    companion object {
        const val TAG = "DiscoverManager"
    }

    /**
     * Both subjects start with an empty map, so value is non-null from construction and a new
     * subscriber gets an empty map at once.
     */
    val observeRewardableCampaignMetas = BehaviorSubject.createDefault<Map<String, CampaignMeta>>(HashMap())
    val observeAllCampaignMetas = BehaviorSubject.createDefault<Map<String, CampaignMeta>>(HashMap())

    fun clearCampaignMetaMap() {
        observeRewardableCampaignMetas.onNext(HashMap())
        observeAllCampaignMetas.onNext(HashMap())
    }

    /**
     * Looks only in the rewardable map, so a known but non-rewardable uuid also yields null.
     */
    fun getRewardableCampaignMeta(campaignUuid: String) = observeRewardableCampaignMetas.value?.get(campaignUuid)

    fun getSecurePublishedLayout(installedApps: List<PackageApp>): Single<SecurePublishedLayout> {
        // Passed to the VPN sampler as its stop condition; it is set on error as well as on
        // success, so sampling ends whichever way the fetch finishes.
        val isPublishedLayoutFetched = AtomicBoolean(false)

        // zip emits only when both sources succeed; if the layout fetch errors, the returned
        // Single errors too.
        return Single.zip(
            networkManager.checkVPNActivities(250L) {
                isPublishedLayoutFetched.get()
            },
            apiGraphQL.getAllInclusiveLayout(installedApps)
                .doOnSubscribe {
                    Timber.d("getSecurePublishedLayout: getPublishedLayout started. VPN detected = ${networkManager.isVPNDetected()}")
                }
                .doOnSuccess {
                    Timber.d("getSecurePublishedLayout: getPublishedLayout: onSuccess")
                    isPublishedLayoutFetched.set(true)
                }
                .doOnError {
                    Timber.e("getSecurePublishedLayout: getPublishedLayout: onError:${it.message}")
                    isPublishedLayoutFetched.set(true)
                },
            BiFunction<List<Pair<Long, Boolean>>, Optional<LayoutQuery.PublishedLayout>, SecurePublishedLayout> { vpnActivitiesList, publishedLayout ->
                vpnActivitiesList.forEach {
                    Timber.d("getSecurePublishedLayout: ${it.first.toDebugTimeString(true)} isVPNDetected=${it.second}")
                }
                // One positive sample is enough: samples false, true, false give isVPNUsed true,
                // and an empty list gives false.
                val isVPNUsed = vpnActivitiesList.any { pair -> pair.second }

                Timber.d("getSecurePublishedLayout: isVPNUsed=$isVPNUsed")

                // An empty Optional becomes a null layout.
                SecurePublishedLayout(isVPNUsed, publishedLayout.getOrNull())
            }
        ).subscribeOn(Schedulers.io())
    }

    fun querySilverTickerItems(): Single<List<TickerItem>> {
        // Items are built first and then filtered, so only ZSILVER entries remain, and an empty
        // feed yields an empty list.
        return apiGraphQL.getTickerFeeds().map { tickerFeeds ->
            tickerFeeds
                .map { TickerItem(it.tickerItemFragment) }
                .filter { it.currency == CortexCurrency.ZSILVER }
        }
    }

    fun registerTapjoyCampaignView(
        campaignUuid: String,
        startedAt: Date
    ): Single<Pair<Boolean, String>> {
        return apiGraphQL.registerTapjoyCampaignView(campaignUuid, startedAt)
            .map { (it.success == true) to it.message.orEmpty() }
            .subscribeOn(Schedulers.io())
    }

    fun removeAllCampaigns(where: (key: String, campaign: CampaignMeta) -> Boolean) {
        observeAllCampaignMetas.value?.apply {
            // Entries for which the predicate returns true are dropped; if the subject holds no
            // value, nothing is emitted.
            val filteredMap = this.filterNot { where.invoke(it.key, it.value) }
            observeAllCampaignMetas.onNext(filteredMap)
        }
    }

    fun removeRewardableCampaigns(where: (key: String, campaign: CampaignMeta) -> Boolean) {
        observeRewardableCampaignMetas.value?.apply {
            val filteredMap = this.filterNot { where.invoke(it.key, it.value) }
            observeRewardableCampaignMetas.onNext(filteredMap)
        }
    }

    fun setCampaignMetas(campaignMetaMap: Map<String, CampaignMeta>) {
        // The rewardable map is emitted before the full map, so a subscriber to both sees the
        // rewardable update first.
        observeRewardableCampaignMetas.onNext(campaignMetaMap.filter { CampaignUtils.isRewardable(it.value) })
        observeAllCampaignMetas.onNext(campaignMetaMap)
    }

    fun trackDtImpression(apps: List<DiscoverApp>): Completable =
        apps.map { app ->
            Completable.fromCallable {
                app.dtImpressionUrl?.run {
                    dtInterface.trackImpression(this).execute()
                }
            }.doOnError(Timber::w).cache()
        }.let { Completable.merge(it).subscribeOn(Schedulers.io()) }

    /**
     * Returns the raw Response, so callers must check the HTTP status themselves.
     */
    fun trackDtClickProxy(url: String): Observable<Response<ResponseBody>> = dtInterface.clickProxy(url).subscribeOn(Schedulers.io())
}
