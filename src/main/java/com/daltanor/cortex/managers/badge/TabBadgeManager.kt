/*
 * Turns the streams of six other badge managers into four tab badges (discover, achievements, play
 * and instant games), each published on its own BehaviorSubject. Each observe method maps or
 * combines its source subjects into a count of visible badges. It gates that count with
 * filterAsync on isVisuallyEnabled for the tab's id, then emits a TabBadge whose showBadge is true
 * only when the count is above zero. The output subjects have no default value, so subscribers
 * receive nothing until the first count gets through. Login changes are left to the source
 * managers, which reset their own subjects.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.SeldaRelBadge
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.DQEnvelopeBadge
import com.daltanor.cortex.models.ui.NewCareerBadge
import com.daltanor.cortex.models.ui.TabBadge
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.filterAsync
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

// Helper class that aggregates all the other badge managers
class TabBadgeManager(
    private val instantGamesBadgeManager: InstantGamesBadgeManager,
    private val achievementBadgeManager: AchievementBadgeManager,
    private val seldaRelBadgeManager: SeldaRelBadgeManager,
    private val gameListBadgeManager: GameListBadgeManager,
    private val discoverBadgeManager: DiscoverBadgeManager,
    private val vfxBadgeManager: VFXBadgeManager,
    userManager: CortexUserManager,
    networkManager: NetworkManager,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(userManager, networkManager, gson, remoteConfigSource) {

    /**
     * These subjects must stay declared above the init block, because property initializers run in
     * order and the observe methods push into them.
     */
    private val instantGamesTabBadgeSubject = BehaviorSubject.create<TabBadge>()
    private val achieveTabBadgeSubject = BehaviorSubject.create<TabBadge>()
    private val playTabBadgeSubject = BehaviorSubject.create<TabBadge>()
    private val discoverBadgeSubject = BehaviorSubject.create<TabBadge>()

    init {
        observeDiscoverBadges()
        observeAchievementBadges()
        observePlayBadges()
        observeInstantGamesBadges()
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        // Do nothing, this just aggregates the other badge managers
    }

    private fun observeAchievementBadges() {
        // combineLatest emits only after both career and envelope subjects have each emitted at
        // least once, then again on every change of either.
        Observable.combineLatest(
            achievementBadgeManager.careerBadgesSubject,
            achievementBadgeManager.envelopeBadgeSubject,
            BiFunction<List<NewCareerBadge>, DQEnvelopeBadge, Int> { careerBadges, envelopeBadge ->
                if (!cortexUserManager.cortexUser.isAchievementSupported) return@BiFunction 0
                // Example: three career badges with two showing plus a showing envelope gives 2 +
                // 1 = 3.
                careerBadges.count { badge -> badge.show } +
                        (if (envelopeBadge.show) 1 else 0)
            }
        )
            .filterAsync { isVisuallyEnabled(ID_NAV_ACHIEVE_BADGE).toObservable() }
            .subscribe { badgeCount ->
                Timber.d("Showing achieve count $badgeCount")
                achieveTabBadgeSubject.onNext(
                    TabBadge(
                        ID_NAV_ACHIEVE_BADGE,
                        ID_NAV_ACHIEVE_BADGE,
                        showBadge = badgeCount > 0,
                        count = badgeCount
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observeDiscoverBadges() {
        // Here the visibility gate sits before the count is computed, unlike the achievement and
        // play tabs where it follows the combine.
        discoverBadgeManager.getDiscoverBadgeSubject()
            .filterAsync { isVisuallyEnabled(ID_NAV_DISCOVER_BADGE).toObservable() }
            .map {
                // The discover count adds the showing badges of both lists, e.g. 1 p2p + 2 tapjoy
                // = 3.
                it.p2pBadgeList.count { badge -> badge.show } +
                        it.tapjoyBadgeList.count { badge -> badge.show }
            }
            .subscribe { badgeCount ->
                Timber.d("Showing feature/discover count $badgeCount")
                discoverBadgeSubject.onNext(
                    TabBadge(
                        ID_NAV_DISCOVER_BADGE,
                        ID_NAV_DISCOVER_BADGE,
                        showBadge = badgeCount > 0,
                        count = badgeCount
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observeInstantGamesBadges() {
        instantGamesBadgeManager.goamaBadgesSubject
            .filterAsync { isVisuallyEnabled(ID_INSTANT_GAMES_BADGE).toObservable() }
            .map {
                // Badges hidden by updateGoamaBadgesAsShown drop out of this count, so the tab
                // badge clears after a successful registration.
                it.count { badge -> badge.show }
            }
            .subscribe { badgeCount ->
                Timber.d("Showing instant games count $badgeCount")
                instantGamesTabBadgeSubject.onNext(
                    TabBadge(
                        ID_INSTANT_GAMES_BADGE,
                        ID_INSTANT_GAMES_BADGE,
                        showBadge = badgeCount > 0,
                        count = badgeCount
                    )
                )
            }
            .addTo(disposable)
    }

    private fun observePlayBadges() {
        // Nothing is published for the play tab until all three sources have emitted at least
        // once.
        Observable.combineLatest(
            gameListBadgeManager.gameListBadgeSubject,
            seldaRelBadgeManager.seldaRelBadgeSubject,
            vfxBadgeManager.newVFXCountBadge,
            Function3<List<GameListBadge>, SeldaRelBadge, NewVFXCountBadge,
                    Int> { gameListBadges, seldaRelBadges, newVFXBadges ->
                val count = (if (seldaRelBadges.show) 1 else 0) +
                        gameListBadges.count { badge -> badge.show } +
                        newVFXBadges.totalCount
                Timber.d("Library/Play total count $count")
                count
            })
            .filterAsync { isVisuallyEnabled(ID_NAV_PLAY_BADGE).toObservable() }
            .subscribe { badgeCount ->
                Timber.d("Showing library/play count $badgeCount")
                playTabBadgeSubject.onNext(
                    TabBadge(
                        ID_NAV_PLAY_BADGE,
                        ID_NAV_PLAY_BADGE,
                        showBadge = badgeCount > 0,
                        count = badgeCount
                    )
                )
            }
            .addTo(disposable)
    }

    /**
     * These getters hand out the BehaviorSubject itself, so callers get the latest TabBadge on
     * subscribe and can also push into it.
     */
    fun getDiscoverBadgeSubject() = discoverBadgeSubject

    fun getInstantGamesTabBadgeSubject() = instantGamesTabBadgeSubject

    fun getPlayTabBadgeSubject() = playTabBadgeSubject

    fun getAchieveTabBadgeSubject() = achieveTabBadgeSubject

    companion object {
        private const val ID_NAV_DISCOVER_BADGE = "id_nav_discover_badge"
        /**
         * Unlike the other three ids, this one carries no "nav" prefix, and both isVisuallyEnabled
         * and the emitted TabBadge use this exact string.
         */
        private const val ID_INSTANT_GAMES_BADGE = "id_goama_badge"
        private const val ID_NAV_PLAY_BADGE = "id_nav_play_badge"
        private const val ID_NAV_ACHIEVE_BADGE = "id_nav_achieve_badge"
    }
}
