/*
 * Works out which Discover badges to show and publishes them through a BehaviorSubject. loadBadges
 * runs three stages in order (DigitalTurbine P2P apps, other P2P apps, Tapjoy cards); each stage
 * is gated by a visibility flag from isVisuallyEnabled and writes one list into a shared
 * DiscoverBadgeState, which is emitted at the end. A badge is visible only while the alert
 * repository holds no alert for its item. The track methods save an alert stamped with shownAt,
 * then rewrite the last emitted state so the matching badge turns invisible.
 */
package app.badge

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.sources.RemoteConfigSource
import app.data.AlertRepository
import app.util.addTo
import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.TapjoyCard
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class DiscoverBadgeManager(
    networkManager: NetworkManager,
    gson: Gson,
    cortexUserManager: CortexUserManager,
    private val alertModel: AlertRepository,
    remoteConfigSource: RemoteConfigSource
) : BaseBadgeController(cortexUserManager, networkManager, gson, remoteConfigSource) {

    val badgesSubject: BehaviorSubject<DiscoverBadgeState> = BehaviorSubject.create()

    fun loadBadges(discoverContent: DiscoverContent) {
        // Logged-out users get no load at all, and onLoginStateChanged separately resets
        // subscribers to an empty state on logout.
        if (cortexUserManager.getUserLoginState() == LoginState.LOGGED_OUT) return
        // One mutable state object is shared by all stages, and each stage fills a different
        // field. A stage starts only after the previous Single succeeds, so an error at any point
        // goes to Timber::w and nothing is published.
        val discoverBadgeState = DiscoverBadgeState()
        isVisuallyEnabled("id_p2p_dt_badge")
            .flatMap { isVisuallyEnabled ->
                fetchP2pDigitalTurbineBadges(discoverContent, discoverBadgeState, isVisuallyEnabled)
            }
            .flatMap { fetchOthersBadgeVisibility(it) }
            .flatMap { isVisuallyEnabled ->
                fetchOthersBadges(discoverContent, discoverBadgeState, isVisuallyEnabled)
            }
            .flatMap { fetchTapjoyBadgeVisibility(it) }
            .flatMap { isVisuallyEnabled ->
                fetchTapjoyBadges(discoverContent, discoverBadgeState, isVisuallyEnabled)
            }
            .map { returnBadges(discoverBadgeState, it) }
            .subscribe({
                publishBadges(it)
            }, Timber::w)
            .addTo(disposable)
    }

    /**
     * The Unit parameter only lets this fit the final map step. The result is the state that the
     * earlier stages filled through side effects.
     */
    private fun returnBadges(discoverBadgeState: DiscoverBadgeState, unit: Unit) =
        discoverBadgeState

    /**
     * When the flag is off, an empty list still flows through, so the chain continues and
     * firstBadges becomes empty.
     */
    private fun fetchP2pDigitalTurbineBadges(
        discoverContent: DiscoverContent,
        badges: DiscoverBadgeState,
        show: Boolean
    ) =
        (if (show) getP2pBadges(discoverContent, DigitalTurbineFilter) else Single.just(emptyList()))
            .map { applyDigitalTurbineBadges(badges, it) }

    private fun applyDigitalTurbineBadges(
        badges: DiscoverBadgeState,
        list: List<DiscoverBadge>
    ) {
        badges.firstBadges = list
    }

    private fun fetchOthersBadgeVisibility(unit: Unit) =
        isVisuallyEnabled("id_p2p_others_badge")

    private fun fetchOthersBadges(
        discoverContent: DiscoverContent,
        badges: DiscoverBadgeState,
        show: Boolean
    ) =
        (if (show) getP2pBadges(
            discoverContent,
            NonDigitalTurbineFilter
        ) else Single.just(emptyList()))
            .map { applyOthersBadges(badges, it) }

    private fun applyOthersBadges(badges: DiscoverBadgeState, list: List<DiscoverBadge>) {
        badges.secondBadges = list
    }

    private fun fetchTapjoyBadgeVisibility(unit: Unit) =
        isVisuallyEnabled("id_tapjoy_badge")

    private fun fetchTapjoyBadges(
        discoverContent: DiscoverContent, badges: DiscoverBadgeState, show: Boolean
    ) = (
        if (show) getTapjoyBadges(discoverContent)
        else Single.just(emptyList())
        )
        .map { applyTapjoyBadges(badges, it) }

    private fun applyTapjoyBadges(badges: DiscoverBadgeState, list: List<DiscoverBadge>) {
        badges.defaultBadges = list
    }

    private fun publishBadges(badges: DiscoverBadgeState) {
        badgesSubject.onNext(badges)
    }

    private fun getP2pBadges(
        content: DiscoverContent,
        appFilter: (DiscoverApp) -> Boolean
    ): Single<List<DiscoverBadge>> {
        // Only P2P sections are used. flatMap does not keep the section order, so per-section
        // lists may arrive in any order before toList and flattenBadges join them. With no P2P
        // sections the result is an empty list.
        return Observable.fromIterable(content.sectionList.filter { it.sectionType == SectionType.P2P })
            .flatMap { getSectionBadges(it, appFilter) }
            .toList()
            .map { flattenBadges(it) }
    }

    private fun getSectionBadges(
        section: DiscoverSection,
        appFilter: (DiscoverApp) -> Boolean
    ): Observable<List<DiscoverBadge>> {
        // Non-app tiles are dropped before filtering by provider, so the badges list only the apps
        // that passed appFilter.
        val appList = section.tiles.filterIsInstance<DiscoverApp>().filter(appFilter)
        // The alert key is FeatureAppBadge, the fixed id "P2P" and the package name. This is the
        // same key that trackAppBadgeShown saves for a P2P section, which is what hides the badge
        // on the next load.
        return alertModel
            .getAlertsFor(
                items = appList,
                getAlertType = FeatureAppAlertTypeMapper,
                getId = P2pSectionNameMapper,
                getInstanceId = PackageNameMapper
            )
            .map { toDiscoverBadges(appList, it) }
            .toObservable()
    }

    private fun toDiscoverBadges(
        discoverAppList: List<DiscoverApp>,
        matchingAlerts: Map<DiscoverApp, Alert>
    ): List<DiscoverBadge> {
        // Example: for apps a and b with an alert stored only for a, this returns a with
        // visible=false and b with visible=true.
        return discoverAppList.map { app ->
            DiscoverBadge(id = app.packageName, visible = !matchingAlerts.containsKey(app))
        }
    }

    private fun flattenBadges(
        lists: List<List<DiscoverBadge>>
    ): List<DiscoverBadge> {
        return lists.flatten()
    }

    private fun getTapjoyBadges(content: DiscoverContent): Single<List<DiscoverBadge>> {
        // Only the first tile of each Tapjoy section is checked. Cards without imageUrlHash are
        // removed here, so the !! in the mappers and in toTapjoyBadges cannot throw.
        val tapjoyCardList = content.sectionList.asSequence()
            .filter(TapjoySectionFilter)
            .map(FirstTileMapper)
            .filterIsInstance<TapjoyCard>()
            .filter(HasImageUrlHashFilter)
            .toList()
        // imageUrlHash serves as both the id and the instance id, matching the key
        // trackTapjoyBadgeShown saves.
        return alertModel.getAlertsFor(
            items = tapjoyCardList,
            getAlertType = TapjoyAlertTypeMapper,
            getId = ImageUrlHashMapper,
            getInstanceId = ImageUrlHashKeyMapper
        ).map { toTapjoyBadges(tapjoyCardList, it) }
    }

    private fun toTapjoyBadges(
        tapjoyCardList: List<TapjoyCard>,
        matchingAlerts: Map<TapjoyCard, Alert>
    ) = tapjoyCardList.map {
        DiscoverBadge(
            id = it.imageUrlHash!!,
            visible = !matchingAlerts.containsKey(it)
        )
    }

    /**
     * s and s1 are passed unchanged as the alert's id and instance id to both getAlert and the
     * Alert constructor.
     */
    private fun updateAlertAndBadges(
        type: AlertType,
        s: String,
        s1: String,
        updateDiscoverBadges: (DiscoverBadgeState) -> DiscoverBadgeState
    ) {
        val getAlert = alertModel.getAlert(type, s, s1)
        // Any error from getAlert is replaced by a new Alert with the same key, so a first showing
        // still leads to a saved record.
        val createAlert = { it: Throwable -> Alert(type, s, s1) }
        val putAlert = { it: Alert ->
            alertModel.saveAlert(it)
        }
        // The alert is saved before the badges are refreshed, so a later loadBadges also finds it
        // and keeps the badge hidden.
        getAlert
            .onErrorReturn(createAlert)
            .flatMap { markAlertShown(putAlert, it) }
            .doOnSuccess { refreshBadges(updateDiscoverBadges, it) }
            .subscribe()
            .addTo(disposable)
    }

    private fun markAlertShown(
        putAlert: (Alert) -> Single<Long>,
        alert: Alert
    ): SingleSource<Long> {
        // apply changes the fetched alert in place before it is saved.
        val tapAlert = alert.apply { shownAt = System.currentTimeMillis() }
        return putAlert(tapAlert)
    }

    /**
     * Nothing happens if no state has been emitted yet. Otherwise the updater changes the current
     * state object and the same object is emitted again.
     */
    private fun refreshBadges(
        updateDiscoverBadges: (DiscoverBadgeState) -> DiscoverBadgeState,
        it: Long?
    ) = badgesSubject.value?.let { badges -> badgesSubject.onNext(updateDiscoverBadges(badges)) }

    fun trackAppBadgeShown(discoverApp: DiscoverApp, type: SectionType?) {
        val packageName = discoverApp.packageName
        // A null type falls back to a fixed section name. Only P2P changes the badge lists, but an
        // alert is saved for every type.
        val sectionName = type?.name ?: "default_section_name"
        updateAlertAndBadges(
            AlertType.FeatureAppBadge, sectionName, packageName
        ) { badges ->
            if (type == SectionType.P2P) {
                // The provider picks the list the same way DigitalTurbineFilter and
                // NonDigitalTurbineFilter split apps in loadBadges.
                if (discoverApp.provider == AppProvider.DigitalTurbine) {
                    badges.apply {
                        firstBadges = firstBadges.map {
                            // Every badge whose id equals the package name is hidden, including
                            // duplicates from several P2P sections. All other badges keep their
                            // value.
                            if (it.id == packageName) it.copy(visible = false) else it
                        }
                    }
                } else {
                    badges.apply {
                        secondBadges = secondBadges.map {
                            if (it.id == packageName) it.copy(visible = false) else it
                        }
                    }
                }
            }
            return@updateAlertAndBadges badges
        }
    }

    fun trackTapjoyBadgeShown(card: TapjoyCard?) {
        // A null card or a card without a hash is ignored: no alert is saved and no badge changes.
        val imageUrlHash = card?.imageUrlHash ?: return
        updateAlertAndBadges(
            AlertType.TapjoyBadge, imageUrlHash, imageUrlHash
        ) { badges ->
            badges.apply {
                defaultBadges = defaultBadges.map {
                    if (it.id == imageUrlHash) it.copy(visible = false) else it
                }
            }
        }
    }

    companion object {}

    override fun onLoginStateChanged(loginState: LoginState) {
        if (loginState == LoginState.LOGGED_OUT) {
            // A fresh empty state is emitted so subscribers drop the previous user's badges.
            badgesSubject.onNext(DiscoverBadgeState())
        }
    }
}

private object TapjoyAlertTypeMapper : (TapjoyCard) -> AlertType {
    override fun invoke(p1: TapjoyCard) = AlertType.TapjoyBadge
}

private object P2pSectionNameMapper : (DiscoverApp) -> String {
    override fun invoke(p1: DiscoverApp) = SectionType.P2P.name
}

private object ImageUrlHashMapper : (TapjoyCard) -> String {
    /**
     * The non-null assertion holds because HasImageUrlHashFilter has already removed cards without
     * a hash.
     */
    override fun invoke(p1: TapjoyCard) = p1.imageUrlHash!!
}

private object ImageUrlHashKeyMapper : (TapjoyCard) -> String {
    override fun invoke(p1: TapjoyCard) = p1.imageUrlHash!!
}

private object PackageNameMapper : (DiscoverApp) -> String {
    override fun invoke(p1: DiscoverApp) = p1.packageName
}

private object DigitalTurbineFilter : (DiscoverApp) -> Boolean {
    override fun invoke(p1: DiscoverApp) = p1.provider == AppProvider.DigitalTurbine
}

private object NonDigitalTurbineFilter : (DiscoverApp) -> Boolean {
    /**
     * Together with DigitalTurbineFilter, this puts each app into exactly one of the two P2P
     * lists.
     */
    override fun invoke(p1: DiscoverApp) = p1.provider != AppProvider.DigitalTurbine
}

private object FeatureAppAlertTypeMapper : (DiscoverApp) -> AlertType {
    override fun invoke(p1: DiscoverApp) = AlertType.FeatureAppBadge
}

private object TapjoySectionFilter : (DiscoverSection) -> Boolean {
    override fun invoke(p1: DiscoverSection) = p1.sectionType == SectionType.TAPJOY
}

// Sections without tiles yield an empty list, which the later TapjoyCard type filter drops
private object FirstTileMapper : (DiscoverSection) -> Any {
    /**
     * The return type is Any so that a missing tile can be represented without null.
     */
    override fun invoke(p1: DiscoverSection) = p1.tiles.firstOrNull() ?: emptyList<Any>()
}

private object HasImageUrlHashFilter : (TapjoyCard) -> Boolean {
    override fun invoke(p1: TapjoyCard) = p1.imageUrlHash != null
}
