/*
 * Shared base for badge controllers. It passes each distinct login state to the subclass and looks
 * up per-badge settings from remote config. Subclasses implement onLoginStateChanged and add their
 * own subscriptions to the protected disposable. A lookup fetches remote config, parses the badge
 * list and picks the entry with the matching id. isVisuallyEnabled turns that entry into a flag
 * that never errors.
 */
package app.badge

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.models.firebase.BadgeConfig
import app.util.addTo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import app.config3.RemoteConfigParser
import com.daltanor.cortex.sources.RemoteConfigSource
import timber.log.Timber

/**
 * Handles the basic requirements of badges:
 *  - UI changes for visually enabling disabling badges
 *  - always having an update to date badge config
 *  - re-initing when login state changes
 *
 */
abstract class BaseBadgeController constructor(
    @get:JvmName("cortexUserManagerValue")
    protected val cortexUserManager: CortexUserManager,
    private val networkManager: NetworkManager,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) {
    protected val disposable = CompositeDisposable()

    init {
        // Consecutive equal login states are dropped, so a subclass reacts only to real changes.
        // Handling runs on the io scheduler, and an error is logged as a warning, which ends this
        // subscription.
        cortexUserManager
            .loginStateObservable
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .subscribe(this::handleLoginState, Timber::w)
            .addTo(disposable)
    }

    abstract fun onLoginStateChanged(loginState: LoginState)

    private fun handleLoginState(loginState: LoginState) {
        Timber.d("Badge new login state: $loginState")
        onLoginStateChanged(loginState)
    }

    /**
     * A remote entry wins over the fallback config passed in. With neither, the exception makes
     * the Single from getBadgeConfig fail, and isVisuallyEnabled then returns its default.
     */
    private fun findBadgeConfig(
        badgeId: String,
        config: BadgeConfig?,
        remoteConfig: FirebaseRemoteConfig
    ): BadgeConfig {
        val configs = RemoteConfigParser.getBadgeConfigs(remoteConfig, gson)
        val newConfig = configs?.find(badgeId)
        return when {
            newConfig != null -> newConfig
            config == null -> throw Exception("Config not found: $badgeId")
            else -> config
        }
    }

    @Suppress("TooGenericExceptionCaught")
    protected fun getBadgeConfig(
        badgeId: String,
        config: BadgeConfig? = null
    ): Single<BadgeConfig> {
        // The network state is read at call time and passed to the config source with each
        // request.
        return remoteConfigSource.getConfig(networkManager.isOnline())
            .map { remoteConfig ->
                findBadgeConfig(badgeId, config, remoteConfig)
            }
    }

    fun getCortexUserManager() = cortexUserManager

    private fun extractVisibility(config: BadgeConfig): Boolean {
        return config.isVisuallyEnabled
    }

    fun isVisuallyEnabled(badgeId: String, defaultValue: Boolean = false): Single<Boolean> {
        return getBadgeConfig(badgeId)
            .map(this::extractVisibility)
            // If fetch failed from firebase or no config for badge return the default value
            .onErrorReturnItem(defaultValue)
    }
}
