/*
 * Collapses the badge streams of several feature managers into one count badge per navigation tab.
 * Each observe method started from init subscribes to its sources and counts the badges whose show
 * flag is set. It passes the result through filterAsync with isVisuallyEnabled for that tab's id,
 * then wraps the count in a TabBadge pushed onto a BehaviorSubject. The play and achieve tabs
 * merge several sources with combineLatest, so they emit nothing until every source has emitted at
 * least once. All subscriptions live in the inherited disposable.
 */
package app.badge

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import app.config3.RemoteConfigSource
import app.util.filterAsync
import com.google.gson.Gson
import com.daltanor.cortex.models.ui.DQEnvelopeBadge
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.SeldaRelBadge
import com.daltanor.cortex.models.ui.NewCareerBadge
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.TabBadge
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger

/**
 * Helper class to collate the discrete feature badge managers into one for the tab bar.
 */
class TabBadgeManager(
    private val instantGamesBadgeManager: GoamaBadgeController,
    private val achievementBadgeManager: CareerBadgeViewModel,
    private val seldaRelBadgeManager: SeldaRelBadgeController,
    private val gameListBadgeManager: GameListBadgeManager,
    private val discoverBadgeManager: DiscoverBadgeManager,
    private val vfxBadgeManager: VfxBadgeViewModel,
    userManager: CortexUserManager,
    networkManager: NetworkMonitor,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource
) : BaseBadgeController(
    userManager = userManager,
    networkManager = networkManager,
    gson = gson,
    remoteConfigSource = remoteConfigSource
) {
    companion object {
        /**
         * These ids serve both as the keys given to isVisuallyEnabled and as the id and title of
         * the TabBadge each observer emits.
         */
        private const val ID_NAV_DISCOVER_BADGE = "id_nav_discover_badge"
        private const val ID_INSTANT_GAMES_BADGE = "id_goama_badge"
        private const val ID_NAV_PLAY_BADGE = "id_nav_play_badge"
        private const val ID_NAV_ACHIEVE_BADGE = "id_nav_achieve_badge"
    }

    /**
     * Each subject replays its latest TabBadge to new subscribers and stays empty until its
     * observer first emits.
     */
    val goamaBadgeSubject: BehaviorSubject<TabBadge> = BehaviorSubject.create()
    val achieveBadgeSubject: BehaviorSubject<TabBadge> = BehaviorSubject.create()
    val playBadgeSubject: BehaviorSubject<TabBadge> = BehaviorSubject.create()
    val gameListBadgeSubject: BehaviorSubject<TabBadge> = BehaviorSubject.create()
    val discoverBadgeSubject: BehaviorSubject<TabBadge> = BehaviorSubject.create()

    init {
        // Observers start during construction, so the subjects begin filling as soon as the source
        // managers publish values.
        observeDiscoverBadge()
        observeAchieveBadge()
        observePlayBadge()
        observeInstantGamesBadge()
    }

    private fun observeDiscoverBadge() {
        discoverBadgeManager.badgesSubject
            .filterAsync { _ -> isVisuallyEnabled(ID_NAV_DISCOVER_BADGE).toObservable() }
            .map { featureBadges ->
                featureBadges.allBadges.count { it.show } +
                        featureBadges.defaultBadges.count { it.show }
            }
            .subscribe { integer ->
                Logger.log("Showing feature/discover count $integer")
                // A zero count is still emitted, with show false, so the tab badge clears instead
                // of keeping an old value.
                discoverBadgeSubject.onNext(
                    TabBadge(
                        id = ID_NAV_DISCOVER_BADGE,
                        title = ID_NAV_DISCOVER_BADGE,
                        show = integer > 0,
                        value = integer
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observeInstantGamesBadge() {
        instantGamesBadgeManager.goamaBadgeSubjectSource()
            .filterAsync { _ -> isVisuallyEnabled(ID_INSTANT_GAMES_BADGE).toObservable() }
            .map { goamaBadges -> goamaBadges.count { it.show } }
            .subscribe { integer ->
                Logger.log("Showing instant games count $integer")
                goamaBadgeSubject.onNext(
                    TabBadge(
                        id = ID_INSTANT_GAMES_BADGE,
                        title = ID_INSTANT_GAMES_BADGE,
                        show = integer > 0,
                        value = integer
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observePlayBadge() {
        // combineLatest recomputes whenever any of the three sources emits, reusing the latest
        // values of the others; nothing is produced until the game list, the selda badge and the
        // VFX badge have each emitted once.
        Observables.combineLatest(
            gameListBadgeManager.gameBadgesSubject,
            seldaRelBadgeManager.badgeSubject,
            vfxBadgeManager.countBadge,
            {
                gameListBadgeList: List<GameListBadge>,
                seldaRelBadge: SeldaRelBadge,
                vfxCountBadge: NewVFXCountBadge ->
                ((if (seldaRelBadge.show) 1 else 0) +
                        gameListBadgeList.count { it.show } +
                        vfxCountBadge.totalCount)
                    .also {
                        Logger.log("Library/Play total count $it")
                    }
            })
            .filterAsync { _ -> isVisuallyEnabled(ID_NAV_PLAY_BADGE).toObservable() }
            .subscribe { integer ->
                Logger.log("Showing library/play count $integer")
                // A total of zero emits a hidden badge with value 0.
                playBadgeSubject.onNext(
                    TabBadge(
                        id = ID_NAV_PLAY_BADGE,
                        title = ID_NAV_PLAY_BADGE,
                        show = integer > 0,
                        value = integer
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observeAchieveBadge() {
        // Both career streams must have emitted once before any achieve count is produced.
        Observables.combineLatest(
            achievementBadgeManager.careerBadges,
            achievementBadgeManager.envelopeBadge,
            { newAchievementBadges: List<NewCareerBadge>, dqEnvelopeBadge: DQEnvelopeBadge ->
                if (cortexUserManager.currentCortexUser.isAchievementSupported) {
                    newAchievementBadges.count { it.show } +
                            (if (dqEnvelopeBadge.show) 1 else 0)
                } else {
                    0
                }
            })
            .filterAsync { _ -> isVisuallyEnabled(ID_NAV_ACHIEVE_BADGE).toObservable() }
            .subscribe { integer ->
                Logger.log("Showing achieve count $integer")
                achieveBadgeSubject.onNext(
                    TabBadge(
                        id = ID_NAV_ACHIEVE_BADGE,
                        title = ID_NAV_ACHIEVE_BADGE,
                        show = integer > 0,
                        value = integer
                    )
                )
            }
            .addTo(disposable)
    }

    /**
     * Login changes are not handled here; counts are recomputed only when the source streams emit.
     */
    override fun onLoginStateChanged(loginState: LoginState) = Unit
}
