/*
 * Supplies the app's FirebaseRemoteConfig as an RxJava Single and keeps the latest instance in a
 * BehaviorSubject that other code can observe. getConfig serves the cached instance while it is
 * fresh. Otherwise it runs awaitFetch under a lock, which applies fetch settings once, loads XML
 * defaults when needed and blocks on fetchAndActivate. Successful results are published to
 * configSubject, while fetch failures surface as a config value rather than as an error.
 */
package app.config3

import app.config.AppConstants
import app.util.TaggedLogger
import app.util.allConfigValues
import app.util.version
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.daltanor.cortex.R
import com.daltanor.cortex.sources.FetchConfigException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RemoteConfigSource() : TaggedLogger {
    override fun isLoggingEnabled(): Boolean
        = true

    override fun isVerboseLoggingEnabled(): Boolean
        = false

    override fun getLogTag(): String
        = "RemoteConfigSource"

    /**
     * Serializes awaitFetch, so concurrent subscribers wait for one blocking fetch at a time
     * instead of calling fetchAndActivate in parallel. It also makes the check-then-set in
     * initTimeouts run under a single lock.
     */
    private val lock = Object()

    /**
     * Volatile so that a write from one io thread is seen by later calls. It is set after the
     * first settings call and never cleared.
     */
    @Volatile
    private var timeoutsApplied = false

    /**
     * Holds the most recent config and replays it to new observers. getMemCachedConfig reads its
     * current value, so this subject also serves as the in-memory cache.
     */
    val configSubject by lazy { BehaviorSubject.create<FirebaseRemoteConfig>() }

    fun getConfig(forceFetch: Boolean = true): Single<FirebaseRemoteConfig> {
        // Runs lazily, at subscription. Tasks.await blocks the calling thread and throws when
        // called on the Android main thread, which is why the chain is moved to Schedulers.io().
        val getNewRemoteConfig = Single.create { emitter: SingleEmitter<FirebaseRemoteConfig> ->
            val awaitTask =
                synchronized(lock) {
                    awaitFetch(forceFetch)
                }
            if (awaitTask.error != null) {
                logError("getNewRemoteConfig: error:", awaitTask.error)
                emitter.onError(
                    FetchConfigException(
                        awaitTask.config,
                        awaitTask.error
                    )
                )
            } else {
                if (awaitTask.wasJustFetchedRemotely) {
                    logDebug("getNewRemoteConfig: config fetched remotely")
                }
                val current = configSubject.getValue()
                // Publishes only when there is no cached config, when its version differs, or when
                // a remote fetch just completed. Repeated calls that skip the fetch therefore
                // don't re-emit the same instance to observers.
                if (current == null
                    || current.version != awaitTask.config.version
                    || awaitTask.wasJustFetchedRemotely
                ) {
                    configSubject.onNext(awaitTask.config)
                }
                emitter.onSuccess(awaitTask.config)
            }
        }.onErrorReturn {
            if (it is FetchConfigException) {
                it.config
            } else {
                FirebaseRemoteConfig.getInstance()
            }
        }

        // Evaluated when getConfig is called, not at subscription, so a Single that is held and
        // subscribed later still follows the choice made here. For example, a cached config
        // fetched within cacheTtl is returned as-is, with no lock and no network call.
        val memCachedConfig = getMemCachedConfig()
        val singleLabel =
            if (memCachedConfig == null || isFetchRequired(memCachedConfig)) getNewRemoteConfig
            else Single.just(memCachedConfig)

        return singleLabel.doOnSuccess {
            logDebug("getConfig:doOnSuccess: ${it.describeConfig()}")
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * When forceFetch is false, or the fetch time is still inside cacheTtl, this returns the
     * current instance with wasJustFetchedRemotely false and makes no network call. Exceptions
     * from fetchAndActivate are caught into the result. initDefaults runs before the try, so its
     * exceptions go to Single.create instead.
     */
    private fun awaitFetch(forceFetch: Boolean): FetchConfigResult {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        initTimeouts(remoteConfig)
        val result = if (forceFetch && isFetchRequired(remoteConfig)) {
            initDefaults(remoteConfig)
            logDebug("awaitFetchConfig: fetching remotely")
            try {
                Tasks.await(remoteConfig.fetchAndActivate())
                logDebug("awaitFetchConfig: Success")
                remoteConfig.allConfigValues.forEach { k, v ->
                    logDebug("awaitFetchConfig: $k = $v")
                }
                FetchConfigResult(remoteConfig, wasJustFetchedRemotely = true)
            } catch (t: Throwable) {
                logError("awaitFetchConfig: error", t)
                FetchConfigResult(remoteConfig, t, false)
            }
        } else FetchConfigResult(remoteConfig, wasJustFetchedRemotely = false)
        return result
    }

    /**
     * Awaits the XML defaults before the fetch starts, and applies them only while version is
     * empty.
     */
    private fun initDefaults(remoteConfig: FirebaseRemoteConfig) {
        logDebug("initDefaults: init")
        val version = remoteConfig.version
        logDebug("initDefaults: version=$version")
        if (version.isEmpty()) {
            logDebug("initDefaults: loading defaults")
            Tasks.await(remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults))
            logDebug("initDefaults: After init default. version=${remoteConfig.version}")
        }
    }

    /**
     * The minimum fetch interval is cacheTtl converted from milliseconds to whole seconds (3600000
     * becomes 3600), which keeps Firebase's own throttling in line with isFetchRequired. The
     * settings task is not awaited, so the flag is set as soon as the call is issued.
     */
    private fun initTimeouts(remoteConfig: FirebaseRemoteConfig) {
        if (timeoutsApplied) return
        logDebug("initTimeouts: Setting timeouts")
        val configSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(15L)
                .setMinimumFetchIntervalInSeconds(AppConstants.INSTANCE.cacheTtl / 1000)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        timeoutsApplied = true
    }

    fun getMemCachedConfig(): FirebaseRemoteConfig? =
        configSubject.getValue()

    /**
     * Returns the same subject instance as configSubject.
     */
    val configSubject_TEST: BehaviorSubject<FirebaseRemoteConfig>
        get() = configSubject
}
