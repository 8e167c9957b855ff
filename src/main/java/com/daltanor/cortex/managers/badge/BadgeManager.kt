/*
 * Base for badge managers: it forwards login changes to subclasses and resolves per-badge settings
 * from remote config. Construction subscribes to the user manager's login stream, so subclasses
 * get onLoginStateChanged calls on the IO scheduler. Subscriptions go into a shared disposable
 * that subclasses also use. A config lookup parses the badge list from remote config and picks one
 * badge by id.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.firebase.BadgeConfig
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getBadgeConfigs
import app.util.addTo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BadgeManager(
    val cortexUserManager: CortexUserManager,
    private val networkManager: NetworkManager,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) {
    /**
     * Holds the login subscription and any subclass subscriptions added via addTo.
     */
    protected val disposable = CompositeDisposable()

    init {
        // distinctUntilChanged drops repeats of the same state. The callback runs on an IO thread,
        // so subclasses must not assume the main thread.
        cortexUserManager.loginStateSubject
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .subscribe({
                Timber.d("Badge new login state: $it")
                onLoginStateChanged(it)
            }) {
                Timber.w(it)
            }.addTo(disposable)
    }

    abstract fun onLoginStateChanged(loginState: LoginState)

    protected fun getBadgeConfig(
        badgeId: String,
        defaultConfig: BadgeConfig? = null
    ): Single<BadgeConfig> {
        // The fetch is told whether the network is up. Resolution order is the matching remote
        // entry, then defaultConfig; otherwise the Single errors with the id.
        return remoteConfigSource.getConfig(networkManager.isConnected())
            .map {
                val badgeConfigs = it.getBadgeConfigs(gson)
                badgeConfigs?.find(badgeId) ?: defaultConfig ?: throw Exception("Config not found: $badgeId")
            }
    }

    fun isVisuallyEnabled(
        badgeId: String,
        defaultValue: Boolean = false
    ): Single<Boolean> {
        // No default config is passed, so a missing entry errors. That error, and any fetch or
        // parse error, becomes defaultValue; for example, an unknown id with no default gives
        // false.
        return getBadgeConfig(badgeId)
            .map { it.isVisuallyEnabled }
            .onErrorReturnItem(defaultValue)
    }
}
