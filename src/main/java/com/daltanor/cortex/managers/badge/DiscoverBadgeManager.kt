/*
 * Keeps the Discover screen's badge state in a BehaviorSubject and changes it in two ways.
 * fetchDiscoverBadges checks three remote switches in turn and fills a fresh DiscoverBadges; a
 * badge is visible unless a stored alert matches its app or card. The click methods store an alert
 * with shownAt set, then hide the matching badge in the latest emitted value. Logging out emits an
 * empty DiscoverBadges, and fetches are skipped while logged out. Every subscription is added to
 * the inherited disposable.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class DiscoverBadgeManager(
    networkManager: NetworkManager,
    gson: Gson,
    cortexUserManager: CortexUserManager,
    private val alertModel: AlertModel,
    remoteConfigSource: RemoteConfigSource,
) : BadgeManager(cortexUserManager, networkManager, gson, remoteConfigSource) {

    companion object {
        private const val DEFAULT_SECTION_NAME = "default_section_name"
        private const val P2P_DT_BADGE_ID = "id_p2p_dt_badge"
        private const val P2P_OTHERS_BADGE_ID = "id_p2p_others_badge"
        private const val TAPJOY_BADGE_ID = "id_tapjoy_badge"
    }

    /**
     * The subject holds no value until the first fetch or logout, so clicks made before then only
     * store the alert.
     */
    private val discoverBadgeSubject = BehaviorSubject.create<DiscoverBadges>()

    fun getDiscoverBadgeSubject(): BehaviorSubject<DiscoverBadges> {
        return discoverBadgeSubject
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        when (loginState) {
            LoginState.LOGGED_OUT -> discoverBadgeSubject.onNext(DiscoverBadges())
            else -> {}
        }
    }

    /**
     * A null type falls back to DEFAULT_SECTION_NAME as the alert id, with the package name as
     * instance id. fetchP2pBadges looks alerts up under SectionType.P2P.name, so only clicks made
     * with type P2P affect later fetches.
     */
    fun recordDiscoverAppClicked(discoverApp: DiscoverApp, type: SectionType?) {
        val packageName = discoverApp.packageName
        recordDiscoverTileClicked(AlertType.FeatureAppBadge,
            type?.name ?: DEFAULT_SECTION_NAME,
            packageName
        ) { discoverBadges ->
            if (type == SectionType.P2P) {
                // The provider picks the list, using the same split as the two P2P steps in
                // fetchDiscoverBadges.
                if (discoverApp.provider == AppProvider.DigitalTurbine) {
                    discoverBadges.p2pDTBadgeList =
                        discoverBadges.p2pDTBadgeList.map { discoverBadge ->
                            if (discoverBadge.id == packageName) discoverBadge.copy(visible = false) else discoverBadge
                        }
                } else {
                    discoverBadges.p2pOtherBadgeList =
                        discoverBadges.p2pOtherBadgeList.map { discoverBadge ->
                            if (discoverBadge.id == packageName) discoverBadge.copy(visible = false) else discoverBadge
                        }
                }
            }
            discoverBadges
        }
    }

    fun recordTapjoyCardClicked(card: TapjoyCard?) {
        card ?: return
        // Cards without a hash are ignored, because the hash serves as both the alert id and the
        // instance id.
        val imageUrlHash = card.imageUrlHash ?: return
        recordDiscoverTileClicked(AlertType.TapjoyBadge,
            imageUrlHash, imageUrlHash
        ) { discoverBadges ->
            discoverBadges.tapjoyBadgeList = discoverBadges.tapjoyBadgeList.map { discoverBadge ->
                if (discoverBadge.id == imageUrlHash) discoverBadge.copy(visible = false) else discoverBadge
            }
            discoverBadges
        }
    }

    private fun recordDiscoverTileClicked(
        alertType: AlertType,
        id: String,
        instanceId: String,
        updateDiscoverBadges: (DiscoverBadges) -> DiscoverBadges,
    ) {
        // Any error from getAlert is replaced by a new Alert with the same keys, so a click still
        // stores an alert.
        alertModel.getAlert(alertType, id, instanceId)
            .onErrorReturn { Alert(alertType, id, instanceId) }
            .flatMap { alert ->
                alert.shownAt = System.currentTimeMillis()
                alertModel.putAlert(alert)
            }
            .doOnSuccess {
                // The update runs only after putAlert succeeds. The lambdas change fields of the
                // current DiscoverBadges object in place, and that same object is then emitted
                // again.
                getDiscoverBadgeSubject().value?.let { discoverBadgeSubject.onNext(updateDiscoverBadges(it)) }
            }
            .subscribe()
            .addTo(disposable)
    }

    fun fetchDiscoverBadges(discoverContent: DiscoverContent) {
        if (cortexUserManager.loginState == LoginState.LOGGED_OUT) {
            return
        }

        // The steps below share one mutable object. They run one after another, so a switch that
        // is turned off leaves its list empty. For example, if the DT switch is on and the others
        // switch is off, only p2pDTBadgeList gets entries.
        val discoverBadges = DiscoverBadges()
        isVisuallyEnabled(P2P_DT_BADGE_ID).flatMap {
            if (it) {
                fetchP2pBadges(discoverContent) { app -> app.provider == AppProvider.DigitalTurbine }
            } else {
                Single.just(emptyList())
            }.map { discoverBadges.p2pDTBadgeList = it }
        }.flatMap {
            isVisuallyEnabled(P2P_OTHERS_BADGE_ID)
        }.flatMap {
            if (it) {
                fetchP2pBadges(discoverContent) { app -> app.provider != AppProvider.DigitalTurbine }
            } else {
                Single.just(emptyList())
            }.map { discoverBadges.p2pOtherBadgeList = it }
        }.flatMap {
            isVisuallyEnabled(TAPJOY_BADGE_ID)
        }.flatMap {
            if (it) {
                fetchTapjoyBadges(discoverContent)
            } else {
                Single.just(emptyList())
            }.map { discoverBadges.tapjoyBadgeList = it }
        }.map { discoverBadges }
            .subscribe({
                // If any step fails, the error goes to Timber::w and nothing is emitted, so the
                // previous badges remain.
                discoverBadgeSubject.onNext(it)
            }, Timber::w)
            .addTo(disposable)
    }

    fun fetchP2pBadges(
        content: DiscoverContent,
        appFilter: (DiscoverApp) -> Boolean = { true },
    ): Single<List<DiscoverBadge>> {
        // Each P2P section gets its own alert lookup. flatMap merges the results in the order the
        // lookups finish, so the order of badges across sections can vary.
        return Observable.fromIterable(content.sectionList.filter { it.sectionType == SectionType.P2P })
            .flatMap { section ->
                val appList = section.tiles.filterIsInstance<DiscoverApp>().filter(appFilter)
                alertModel.getMatchingAlerts(appList,
                    { AlertType.FeatureAppBadge },
                    { SectionType.P2P.name },
                    { it.packageName })
                    .map { alertMap ->
                        appList.map {
                            // An app is hidden once alertMap has an entry for it. With apps A and
                            // B, where only A was clicked before, this yields A visible=false and
                            // B visible=true.
                            DiscoverBadge(it.packageName, visible = !alertMap.containsKey(it))
                        }
                    }
                    .toObservable()
            }
            .toList()
            .map { badgeListList -> badgeListList.flatten() }
    }

    fun fetchTapjoyBadges(content: DiscoverContent): Single<List<DiscoverBadge>> {
        // Only the first tile of each Tapjoy section is taken into account.
        val tapjoyCardList = content.sectionList
            .filter { it.sectionType == SectionType.TAPJOY }
            .mapNotNull { it.tiles.firstOrNull() }
            .filterIsInstance<TapjoyCard>()
            .filter { it.imageUrlHash != null }
        // The hash is used as both id and instance id, the same keys recordTapjoyCardClicked
        // writes. The !! calls rely on the non-null filter above.
        return alertModel.getMatchingAlerts(
            tapjoyCardList,
            { AlertType.TapjoyBadge },
            { it.imageUrlHash!! },
            { it.imageUrlHash!! }
        ).map { alertMap ->
            tapjoyCardList.map { tapjoyCard ->
                DiscoverBadge(
                    id = tapjoyCard.imageUrlHash!!,
                    visible = !alertMap.containsKey(tapjoyCard)
                )
            }
        }
    }
}
