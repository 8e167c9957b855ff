/*
 * Turns the installed-package snapshot into per-game badge flags and publishes them on
 * gameBadgesSubject. Each snapshot emitted by the package repository triggers fetchMyGameBadge.
 * That method asks the base controller whether the my-games badge is visually enabled and, if so,
 * looks up a MyGameBadge alert keyed by each package name. showLocalAlert stores such an alert for
 * one game and clears that game's badge in the current list. All subscriptions are added to the
 * inherited disposable.
 */
package app.badge

import achievement.GameAppSyncManager
import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import app.config3.RemoteConfigSource
import app.data.AlertRepository
import app.util.addTo
import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.PackageApp
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger

class GameListBadgeManager(
    userManager: CortexUserManager,
    networkManager: NetworkMonitor,
    gson: Gson,
    private val packageAppRepository: GameAppSyncManager,
    private val alertModel: AlertRepository,
    remoteConfigSource: RemoteConfigSource
) : BaseBadgeController(
    userManager = userManager,
    networkManager = networkManager,
    gson = gson,
    remoteConfigSource = remoteConfigSource
) {
    companion object {
        /**
         * Visibility key checked through isVisuallyEnabled for the whole game list at once.
         */
        private const val MY_GAMES_BADGE = "id_my_games_badge"
    }

    /**
     * Holds the latest badge list, so late subscribers such as the tab manager get it immediately;
     * it has no value until the first fetch succeeds.
     */
    val gameBadgesSubject: BehaviorSubject<List<GameListBadge>> = BehaviorSubject.create()

    init {
        // Each emission of the snapshot starts a new fetch, so the badge list is rebuilt whenever
        // a new snapshot arrives.
        packageAppRepository.installedPackagesSnapshot
            .subscribe(this::fetchMyGameBadge)
            .addTo(disposable)
    }

    fun fetchMyGameBadge(gameMap: Map<String, PackageApp>) {
        // When the badge is disabled the subject receives an empty list rather than nothing, so
        // counts built from it fall to zero.
        isVisuallyEnabled(MY_GAMES_BADGE)
            .flatMap { show: Boolean ->
                createBadgeListIfShown(gameMap, this, show)
            }
            .doOnSuccess { gameBadgesSubject.onNext(it) }
            .subscribe()
            .addTo(disposable)
    }

    private fun createBadgeListIfShown(
        gameMap: Map<String, PackageApp>,
        manager: GameListBadgeManager,
        show: Boolean
    ): Single<List<GameListBadge>> {
        return if (show) {
            val gameList = gameMap.values.toList()

            // Primary and secondary key are both the package name, matching the keys
            // showLocalAlert writes, so a game marked there is found here.
            manager.alertModel.getAlertsFor(
                items = gameList,
                transform = { AlertType.MyGameBadge },
                transformPrimaryKey = PackageApp::packageName,
                transformSecondaryKey = PackageApp::packageName
            )
                .map { matchingResult: Map<PackageApp, Alert?> ->
                    buildGameListBadges(gameList, matchingResult)
                }
        } else {
            Single.just(emptyList())
        }
    }

    // A game shows a badge until an alert has been stored for it
    private fun buildGameListBadges(
        gameList: List<PackageApp>,
        matchingResult: Map<PackageApp, Alert?>
    ): List<GameListBadge> {
        val list = ArrayList<GameListBadge>(gameList.size)
        for (app in gameList) {
            // For example, three games with a stored alert only for the second give show values
            // true, false, true.
            val alertExists = matchingResult[app] != null
            val badge = GameListBadge(id = app.packageName, show = !alertExists)
            list.add(badge)
        }

        return list
    }

    fun showLocalAlert(packageName: String, packageLabel: String) {
        alertModel.getAlert(AlertType.MyGameBadge, packageName, packageName)
            .onErrorReturn {
                // If looking up the alert fails, a fresh alert with the same keys is used instead,
                // so the first dismissal creates the record.
                Alert(
                    alertType = AlertType.MyGameBadge,
                    primaryKey = packageName,
                    secondaryKey = packageName
                )
            }
            .flatMap {
                // Set before saving, so the stored alert carries the current epoch-millisecond
                // time.
                it.shownAt = System.currentTimeMillis()
                alertModel.saveAlert(it)
            }
            .doOnSuccess {
                Logger.i("Local alert [$packageLabel] $packageName marked as shown ")

                // Only the in-memory list is patched: the badge with this id is copied with show
                // false and the others are kept; if no list has been published yet, nothing is
                // emitted.
                gameBadgesSubject.value
                    ?.map { badge ->
                        if (badge.id == packageName) {
                            badge.copy(show = false)
                        } else {
                            badge
                        }
                    }
                    ?.let { updatedList ->
                        gameBadgesSubject.onNext(updatedList)
                    }
            }
            .subscribe()
            .addTo(disposable)
    }

    /**
     * Login changes trigger nothing here; refreshes come only from the package snapshot and from
     * showLocalAlert.
     */
    override fun onLoginStateChanged(loginState: LoginState) = Unit
}
