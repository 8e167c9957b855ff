/*
 * Keeps a badge flag for each installed game and publishes the list through a BehaviorSubject.
 * Each time the repository emits the installed-games map, the manager checks whether the my-games
 * badge is visually enabled. It then looks up stored MyGameBadge alerts per package and shows a
 * badge only where none exists. A click stores an alert with the current time and re-emits the
 * cached list with that game hidden. Every subscription goes into the inherited disposable.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Manager that keeps track of badges for game list items
 */
class GameListBadgeManager(
    userManager: CortexUserManager,
    networkManager: NetworkManager,
    gson: Gson,
    private val packageAppRepository: PackageAppRepository,
    private val alertModel: AlertModel,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(userManager, networkManager, gson, remoteConfigSource) {

    companion object {
        private const val MY_GAMES_BADGE_ID = "id_my_games_badge"
    }

    /**
     * Badge list for game packages.
     */
    val gameListBadgeSubject: BehaviorSubject<List<GameListBadge>> = BehaviorSubject.create()

    /**
     * Login changes are not acted on here.
     */
    override fun onLoginStateChanged(loginState: LoginState) = Unit

    /**
     * Subscribing at construction makes every installed-games emission trigger a new fetch.
     */
    init {
        packageAppRepository.observeInstalledGames
            .subscribe(this::fetchMyGameBadge)
            .addTo(disposable)
    }

    fun fetchMyGameBadge(gameMap: Map<String, PackageApp>) {
        isVisuallyEnabled(MY_GAMES_BADGE_ID)
            .flatMap { isVisuallyEnabled ->
                if (!isVisuallyEnabled) return@flatMap Single.just(emptyList<GameListBadge>())

                val installedGameList = gameMap.values.toList()
                // The package name is used for both keys, matching what recordGameClicked stores.
                alertModel.getMatchingAlerts(
                    installedGameList,
                    { AlertType.MyGameBadge },
                    { it.packageName },
                    { it.packageName }
                ).map { matchAlerts ->
                    installedGameList.map { packageApp ->
                        GameListBadge(
                            id = packageApp.packageName,
                            show = matchAlerts[packageApp] == null
                        )
                    }
                }
            }
            .doOnSuccess(gameListBadgeSubject::onNext)
            .subscribe()
            .addTo(disposable)
    }

    fun recordGameClicked(packageName: String, packageLabel: String) {
        alertModel.getAlert(AlertType.MyGameBadge, packageName, packageName)
            .onErrorReturn { Alert(AlertType.MyGameBadge, packageName, packageName) }
            .flatMap {
                it.shownAt = System.currentTimeMillis()
                alertModel.putAlert(it)
            }
            .doOnSuccess {
                Timber.d("Local alert [$packageLabel] $packageName marked as shown ")
                // Edits the cached list instead of refetching; if no list was published yet, value
                // is null and nothing is emitted.
                gameListBadgeSubject.value?.map { gameListBadge ->
                    if (gameListBadge.id == packageName) {
                        gameListBadge.copy(show = false)
                    } else {
                        gameListBadge
                    }
                }?.let { gameListBadgeSubject.onNext(it) }
            }
            .subscribe()
            .addTo(disposable)
    }
}
