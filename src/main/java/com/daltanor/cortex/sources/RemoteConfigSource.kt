package com.daltanor.cortex.sources

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.FirebaseUtils
import com.daltanor.cortex.utils.LogHelper
import app.util.measureSingle
import io.reactivex.Single as Single
import io.reactivex.schedulers.Schedulers as Schedulers
import io.reactivex.subjects.BehaviorSubject as BehaviorSubject

class RemoteConfigSource : LogHelper {
    override val logTag: String = "RemoteConfigSource"
    override val isIncludeHashCode: Boolean = false
    override val isIncludeThreadName: Boolean = true
    override var isEnabled: Boolean = true

    private val lock = Any()
    @Volatile private var hasInitConfig = false
    @Volatile private var hasFetchedOnce = false
    private val configSubject: BehaviorSubject<FirebaseRemoteConfig> by lazy { BehaviorSubject.create<FirebaseRemoteConfig>() }

    /**
     * Observe the config, but will only receive an update after the config is fetched once.
     */
    fun observeRemoteConfig(): BehaviorSubject<FirebaseRemoteConfig> = configSubject

    /**
     * Returns the latest config that was fetched remotely, or null if none was fetched yet.
     */
    fun getRemoteConfig() = configSubject.getValue()

    @JvmOverloads
    fun getConfig(hasNetwork: Boolean = true): Single<FirebaseRemoteConfig> {
        val singleFetchConfig = Single.fromCallable {
            v("getConfig: hasNetwork=$hasNetwork")
            val result: FetchConfigResult
            // awaitFetchConfig is not thread-safe, so this lock makes concurrent getConfig calls
            // run init and fetch one at a time instead of initialising or fetching twice.
            synchronized(lock) {
                result = awaitFetchConfig(hasNetwork)
            }
            val error = result.error
            if (error != null) {
                w("getConfig: error:", error)
                throw error
            } else {
                // Observers are pushed only remotely fetched configs, never cache-only results.
                if (result.wasJustFetchedRemotely) {
                    v("getConfig: config fetched remotely")
                    configSubject.onNext(result.config)
                }
                v("getConfig: success")
                result.config
            }
        }
        val currentConfig = getRemoteConfig()
        val config: Single<FirebaseRemoteConfig> = when {
            // After one fetch, a config that needs no refresh is returned without taking the lock
            // or blocking.
            hasFetchedOnce && !RemoteConfigSourceKt.isFetchRequired(currentConfig) -> Single.just(currentConfig)
            else -> singleFetchConfig
        }
        // Tasks.await blocks the calling thread, so the work is subscribed on a background
        // scheduler.
        return config.doOnSuccess {
            v("getConfig:doOnSuccess: Using version ${FirebaseUtils.getVersion(it)}")
        }.subscribeOn(Schedulers.io())
         .measureSingle("getConfig", "Firebase")
    }

    /**
     * @param isAllowRemoteFetch - true of the config has not fetched once then remote fetch will be done,
     * otherwise it will only use cache
     *
     * This will either return the cached config immediately, or fetch remotely
     * This method is not thread-safe, callers synchronize on lock
     */
    private fun awaitFetchConfig(isAllowRemoteFetch: Boolean): FetchConfigResult {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        if (!hasInitConfig) {
            v("awaitFetchConfig: init")
            val version = FirebaseUtils.getVersion(remoteConfig)
            v("awaitFetchConfig: version=$version")
            val isFirstLaunch = version.isEmpty()
            if (isFirstLaunch) {
                v("awaitFetchConfig: loading defaults")
                val loadTask = remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults)
                Tasks.await(loadTask)
            }

            // These settings are just restraints for remote config
            v("awaitFetchConfig: Setting timeouts")
            // The cache expiration is read in milliseconds and passed in whole seconds, for
            // example 3600000 ms becomes 3600.
            val config = FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(15)
                .setMinimumFetchIntervalInSeconds(RemoteConfigSourceKt.getCacheExpirationMs(remoteConfig) / 1000)
                .build()
            remoteConfig.setConfigSettingsAsync(config)

            // Set last, so if loading defaults throws, init runs again on the next call and the
            // Single errors.
            hasInitConfig = true
        }

        // Only fetch if it should and we are allowed to
        return if ((RemoteConfigSourceKt.isFetchRequired(remoteConfig) || !hasFetchedOnce) && isAllowRemoteFetch) {
            v("awaitFetchConfig: fetching remotely")
            try {
                // Captured before hasFetchedOnce changes, so the full key dump is logged only on
                // the first successful fetch.
                val isFirstFetch = !hasFetchedOnce
                val fetchTask = remoteConfig.fetchAndActivate()
                Tasks.await(fetchTask)
                v("awaitFetchConfig: Success")

                // Only log the config if it is the first fetch
                hasFetchedOnce = true
                if (isFirstFetch) {
                    FirebaseUtils.toStringMap(remoteConfig).map { (key, value) -> "$key = $value" }
                        .forEach { v("awaitFetchConfig: $it") }
                }

                FetchConfigResult(config = remoteConfig, wasJustFetchedRemotely = true)
            } catch (err: Throwable) {
                w("awaitFetchConfig: error", err)
                FetchConfigResult(config = remoteConfig, error = err, wasJustFetchedRemotely = false)
            }
        } else {
            // Reached when hasNetwork is false or no fetch is needed, returning the cached or
            // default values.
            FetchConfigResult(config = remoteConfig, wasJustFetchedRemotely = false)
        }
    }
}
