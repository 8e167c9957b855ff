/*
 * Holds campaign and rewarded-play metadata in four BehaviorSubjects and wraps the network calls
 * that feed or use it. Each setter splits an incoming map into a claimable subset and the full
 * map, then emits both, so subscribers to the getters receive every new snapshot. The remove
 * methods and resetAll also emit whole new maps instead of mutating old ones. Lookups by key read
 * only the claimable maps. The network methods return Rx Singles or Completables, and
 * getSecurePublishedLayout runs a VPN watcher alongside the layout request and stops it once the
 * request ends.
 */
package app.config3

import ads.NetworkMonitor as NetworkManager
import api.graphql.GraphQlApiClient
import api.graphql.followHttpRedirect
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.SecurePublishedLayout
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.leaderboard.TickerItem
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.network.ExternalApiInterface
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2
import app.util.CampaignRewards
import app.util.TimeUtils
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class CampaignRepository(
    private val networkManager: NetworkManager,
    private val externalApi: ExternalApiInterface,
    private val apiGraphQL: GraphQlApiClient
) {
    // currently claimable campaigns
    private val activeCampaignMetas = BehaviorSubject.createDefault<Map<String, CampaignMeta>>(hashMapOf())
    // all campaigns, whether claimable or not
    private val allCampaignMetas = BehaviorSubject.createDefault<Map<String, CampaignMeta>>(hashMapOf())

    /**
     * Claimable rewarded-play entries, keyed by package name as getRewardedPlayMeta looks them up;
     * the next field holds every entry, claimable or not.
     */
    private val claimableRewardedPlayMetas = BehaviorSubject.createDefault<Map<String, RewardedPlayMeta>>(hashMapOf())
    private val allRewardedPlayMetas = BehaviorSubject.createDefault<Map<String, RewardedPlayMeta>>(hashMapOf())

    /**
     * Apps with no impression URL are skipped, and each request's error becomes completion, so one
     * failing URL never fails the merged Completable; an empty list completes at once.
     */
    fun trackImpressions(apps: List<DiscoverApp>): Completable {
        val trackingCalls = apps
            .mapNotNull { it.impressionUrl }
            .map { externalApi.getRawBody(it).ignoreElement().onErrorComplete() }
        return Completable.merge(trackingCalls)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits empty maps to all four subjects, so current subscribers see the data cleared rather
     * than keeping the old snapshots.
     */
    fun resetAll() {
        activeCampaignMetas.onNext(HashMap())
        allCampaignMetas.onNext(HashMap())

        claimableRewardedPlayMetas.onNext(HashMap())
        allRewardedPlayMetas.onNext(HashMap())
    }

    /**
     * Reads only the claimable map, so a campaign that exists but is not claimable returns null,
     * just as an unknown id does.
     */
    fun getCampaignMeta(campaignUuid: String): CampaignMeta? {
        return activeCampaignMetas.value?.get(campaignUuid)
    }

    fun getRewardedPlayMeta(packageName: String): RewardedPlayMeta? {
        return claimableRewardedPlayMetas.value?.get(packageName)
    }

    fun getAllCampaignMetas(): BehaviorSubject<Map<String, CampaignMeta>> {
        return allCampaignMetas
    }

    fun getActiveCampaignMetas(): BehaviorSubject<Map<String, CampaignMeta>> {
        return activeCampaignMetas
    }

    fun getClaimableRewardedPlayMetas(): BehaviorSubject<Map<String, RewardedPlayMeta>> {
        return claimableRewardedPlayMetas
    }

    /**
     * Tries to follow a http redirect to another eventual url
     */
    fun fetchUrl(url: String): Single<String> =
        externalApi.followHttpRedirect(url).subscribeOn(Schedulers.io())

    /**
     * Runs the VPN watcher and the layout request side by side; zip emits only when both succeed,
     * so a layout error fails the whole Single.
     */
    fun getSecurePublishedLayout(installedApps: List<PackageApp>): Single<SecurePublishedLayout> {
        // tells the VPN watcher when to stop polling
        val hasPublishedLayoutCompleted = AtomicBoolean(false)

        return Single
            .zip(
                networkManager.watchVpnActivities(intervalMs = 250) { hasPublishedLayoutCompleted.get() },
                apiGraphQL.getLayout(installedApps)
                    .doOnSubscribe {
                        Logger2.i("getSecurePublishedLayout: getPublishedLayout started. VPN detected = ${networkManager.isVpnDetected()}")
                    }
                    .doOnSuccess {
                        Logger2.i("getSecurePublishedLayout: getPublishedLayout: onSuccess")

                        // The flag is set on both success and error, so the watcher's stop
                        // predicate ends polling however the request finishes.
                        hasPublishedLayoutCompleted.set(true)
                    }
                    .doOnError {
                        Logger2.e("getSecurePublishedLayout: getPublishedLayout: onError:${it.message}")

                        hasPublishedLayoutCompleted.set(true)
                    }
            ) { l, publishedLayout ->
                l.forEach {
                    val isVpnDetectedPretty = it.second
                    Logger2.i("getSecurePublishedLayout: ${TimeUtils.formatDateTime(it.first, true)} isVPNDetected=${isVpnDetectedPretty}")
                }

                // One true sample is enough to mark the layout as fetched under VPN; samples
                // false, true, false give true.
                val isVpnUsed = l.any { it.second }

                Logger2.i("getSecurePublishedLayout: isVPNUsed=${isVpnUsed}")

                SecurePublishedLayout(
                    isVpnUsed,
                    publishedLayout
                )
            }
            .subscribeOn(Schedulers.io())
    }

    fun getTickerItems(): Single<List<TickerItem>> {
        return apiGraphQL
            .getTickerItems()
            .map {
                // After conversion, only items whose currency is ZSILVER are kept.
                it.map { TickerItem(it.tickerItemFragment) }
                    .filter { tickerItem -> tickerItem.currency == CortexCurrency.ZSILVER }
            }
    }

    fun registerTapjoyCampaignView(
        campaignUuid: String,
        startedAt: Date
    ): Single<Pair<Boolean, String?>> {
        return apiGraphQL
            .registerTapjoyCampaignView(campaignUuid, startedAt)
            .map {
                // A null success counts as failure, so success=null with message "x" yields
                // (false, "x").
                Pair(it.success == true, it.message)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Builds a new insertion-ordered map holding only the entries the predicate rejects, then
     * emits it and leaves the old map untouched; only the full map changes, not the claimable one.
     */
    fun removeAllCampaignMetasWhere(where: (String, CampaignMeta) -> Boolean) {
        allCampaignMetas
            .value
            ?.let { map ->
                getAllCampaignMetas()
                    .onNext(
                        linkedMapOf<String, CampaignMeta>().apply {
                            map
                                .filter {
                                    !where.invoke(it.key, it.value)
                                }
                                .forEach {
                                    put(it.key, it.value)
                                }
                        }
                    )
            }
    }

    /**
     * Filters the same way as removeAllCampaignMetasWhere but only on the claimable map, so the
     * full map still lists the removed campaigns.
     */
    fun removeActiveCampaignMetasWhere(where: (String, CampaignMeta) -> Boolean) {
        activeCampaignMetas
            .value
            ?.let { map ->
                getActiveCampaignMetas()
                    .onNext(
                        linkedMapOf<String, CampaignMeta>().apply {
                            map
                                .filter {
                                    !where.invoke(it.key, it.value)
                                }
                                .forEach {
                                    put(it.key, it.value)
                                }
                        }
                    )
            }
    }

    /**
     * The claimable subset is emitted first, then the full map exactly as passed; for input {a:
     * claimable, b: not}, the active map becomes {a} and the full map {a, b}.
     */
    fun setCampaignMetas(campaignMetaMap: Map<String, CampaignMeta>) {
        activeCampaignMetas.onNext(LinkedHashMap<String, CampaignMeta>().apply {
            campaignMetaMap.forEach { entry ->
                if (CampaignRewards.isClaimable(entry.value)) {
                    put(entry.key, entry.value)
                }
            }
        })
        allCampaignMetas.onNext(campaignMetaMap)
    }

    /**
     * Splits the map the same way as setCampaignMetas, but claimability comes from each entry's
     * own isClaimable flag.
     */
    fun setRewardedPlayMetas(rewardedPlayMetas: Map<String, RewardedPlayMeta>) {
        claimableRewardedPlayMetas.onNext(LinkedHashMap<String, RewardedPlayMeta>().apply {
            rewardedPlayMetas.forEach { entry ->
                if (entry.value.isClaimable) {
                    put(entry.key, entry.value)
                }
            }
        })
        allRewardedPlayMetas.onNext(rewardedPlayMetas)
    }

}
