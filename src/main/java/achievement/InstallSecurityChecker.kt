/*
 * Runs the install-time security checks and fetches persistent banners. verifyEnvironment is the
 * entry point: on an io thread it checks for root, clone apps and a shared folder, loads the
 * security config, then runs checkInstallSource and checkBlacklistedPackages in that order and
 * finally the asynchronous emulator check. Any thrown exception becomes an error of the
 * Completable, which is also passed to app.onSecurityFailure. checkInstallSource always verifies
 * the app ID and signature first, even when no config or install info is available.
 */
package achievement

import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logBannedInstallSource
import app.analytics.logUnknownInstallSource
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.config3.UserRepository
import app.di.factory.UserPreferences
import app.util.getCrashlytics
import app.util.getInstallInfo
import app.util.hasSharedFolder
import com.daltanor.cortex.utils.isRooted
import app.util.isFilesDirNested
import app.util.matchesSafely
import app.util.queryInstalledApps
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.BannedAppDetectedException
import com.daltanor.cortex.exceptions.BannedInstallSourceException
import com.daltanor.cortex.exceptions.CloneAppException
import com.daltanor.cortex.exceptions.EmulatedDeviceException
import com.daltanor.cortex.exceptions.ModifiedAppException
import com.daltanor.cortex.exceptions.RootedDeviceException
import com.daltanor.cortex.models.CortexInstallation
import com.daltanor.cortex.models.cms.PersistentBanner
import com.daltanor.cortex.models.firebase.SecurityConfig
import emulator.EmulatorChecker
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2

class InstallSecurityChecker(
        private val app: CortexApplication,
        private val userSource: UserRepository,
        private val gson: Gson,
        private val remoteConfigSource: RemoteConfigSource,
        private val contentfulSource: ContentfulRepository,
        private val networkManager: NetworkManager,
        private val cortexPref: UserPreferences,
        private val analyticsManager: AnalyticsManager
) {

    /**
     *  Warning: Check return value. If the rx chain is disposed, then it may be cancelled silently!
     */
    fun verifyEnvironment(): Completable = Completable.create { emitter ->
        try {
            if (app.isRooted) {
                throw RootedDeviceException("Device is rooted")
            }

            if (app.isFilesDirNested()) {
                throw CloneAppException("Running as clone app")
            }

            if (app.hasSharedFolder()) {
                throw EmulatedDeviceException("Running on BlueStacks")
            }

            // With a connection, the config is fetched fresh and the io thread blocks until it
            // arrives. Offline, only the in-memory copy is used. If neither yields a config,
            // securityConfig is null: the install-source rules are then skipped, and the package
            // check falls back to its built-in patterns.
            val securityConfig = if (networkManager.hasNetworkConnection()) {
                remoteConfigSource.getConfig(true)
                        .blockingGet()
                        ?.let { RemoteConfigParser.getSecurityConfig(it, gson) }
            } else {
                remoteConfigSource.getMemCachedConfig()
                        ?.let { RemoteConfigParser.getSecurityConfig(it, gson) }
            }
            checkInstallSource(securityConfig)
            checkBlacklistedPackages(securityConfig)

            // The result arrives through a callback. A detected emulator fails the chain, but a
            // checker failure is only recorded, and the chain still completes, so an error in the
            // checker never blocks the user.
            EmulatorChecker().check(app, object : EmulatorChecker.Callback() {
                override fun onResult(emulatorDetected: Boolean) {
                    if (emulatorDetected) {
                        emitter.onError(EmulatedDeviceException("Running on emulator"))
                    } else {
                        emitter.onComplete()
                    }
                }

                override fun onError(error: Throwable) {
                    getCrashlytics()?.recordException(error)
                    // Let's just continue
                    emitter.onComplete()
                }
            })
        } catch (error: Throwable) {
            // Catches the exceptions thrown above, including those from the install-source and
            // package checks, and turns them into the stream's error, which reaches the doOnError
            // below.
            emitter.onError(error)
        }
    }.doOnError {
        // Notify a security failure if any
        app.onSecurityFailure(it)
    }.subscribeOn(Schedulers.io())

    /**
     * Order matters here. An official-source match returns before the banned list is consulted, so
     * a source that matches both lists is allowed. A source in neither list is reported once as
     * unknown but is not rejected.
     */
    private fun checkInstallSource(securityConfig: SecurityConfig?) {
        val appInstallation = CortexInstallation.getInstance(app)
        checkAppSignature(appInstallation)

        val packageName = app.packageName
        // When no install info is available, the method returns after the signature check, so the
        // source rules never run.
        val installInfo = app.getInstallInfo(packageName) ?: return

        Logger2.i("checkUnofficialCortexInstall: cortexInstallSource=$installInfo")
        if (securityConfig == null) return

        val whitelistedInstallSources = securityConfig.officialInstallSourcesRegex
                .mapNotNull { it.toRegexOrNull() }
        // A source counts as matched if any of its originating, initiating or installing package
        // names matches the regex. Patterns that fail to compile are dropped silently.
        whitelistedInstallSources
                .firstOrNull { regex -> installInfo.allPackageNames.any { regex.matchesSafely(it, false) } }
                ?.let {
                    Logger2.i("checkUnofficialCortexInstall: whitelisted by ${it.pattern}")
                    return
                }

        val blacklistedInstallSources = securityConfig.bannedInstallSourcesRegex
                .mapNotNull { it.toRegexOrNull() }
        blacklistedInstallSources
                .firstOrNull { regex -> installInfo.allPackageNames.any { regex.matchesSafely(it, false) } }
                ?.let {
                    Logger2.e("checkUnofficialCortexInstall: blacklisted by ${it.pattern}")
                    // The same preference flag guards both the banned and the unknown reports, so
                    // only the first report ever sent survives across launches.
                    if (!cortexPref.hasInstallSourceReported) {
                        analyticsManager.logBannedInstallSource(
                                originating = installInfo.originatingPackageName,
                                initiating = installInfo.initiatingPackageName,
                                installing = installInfo.installingPackageName
                        )
                        cortexPref.hasInstallSourceReported = true
                    }

                    // Makes a readable label from the regex. For example, "com.example.*" loses
                    // ".*" and becomes "com.example", then loses "com." and becomes "example".
                    val prettyPrintInstallSource = it.pattern
                            .replace(".*", "")
                            .replace("com.", "")
                    throw BannedInstallSourceException("Install source: $prettyPrintInstallSource")
                }

        if (!cortexPref.hasInstallSourceReported) {
            Logger2.e("checkUnofficialCortexInstall: unknown install source detected.")
            analyticsManager.logUnknownInstallSource(
                    originating = installInfo.originatingPackageName,
                    initiating = installInfo.initiatingPackageName,
                    installing = installInfo.installingPackageName
            )
            cortexPref.hasInstallSourceReported = true
        }
    }

    /**
     * Exact names from the config are checked first, then regexes. Only BannedAppDetectedException
     * escapes. Any other failure, such as an error while querying installed apps, is logged and
     * ignored.
     */
    private fun checkBlacklistedPackages(securityConfig: SecurityConfig?) {
        try {
            val blacklistPackages = securityConfig?.blacklistPackages ?: emptySet()
            val installedApps = app.queryInstalledApps().keys

            installedApps.firstOrNull { blacklistPackages.contains(it) }?.let {
                throw BannedAppDetectedException("Unsecured app: $it")
            }

            // System defaults
            val blacklistedPackageRegex = mutableSetOf(
                    // Force check Bluestacks
                    "com.bluestacks.*",
                    "com.microvirt.*"
            )
            // Consolidate with API values if any.
            securityConfig?.blacklistPackagesRegex?.let(blacklistedPackageRegex::addAll)

            // The built-in patterns always apply, even with no config. Config patterns are added
            // to them, and any pattern that does not compile is skipped.
            val regexes = blacklistedPackageRegex.mapNotNull { it.toRegexOrNull() }
            regexes.forEach { regex ->
                installedApps.forEach { installedApp ->
                    if (regex.matches(installedApp)) {
                        throw BannedAppDetectedException("Unsecured app: $installedApp")
                    }
                }
            }
        } catch (error: Throwable) {
            Logger2.w(error.message)
            if (error is BannedAppDetectedException) {
                throw error
            }
        }
    }

    /**
     * Both the runtime package name and the build-config app ID must equal the expected package
     * name. Each signature list must then contain the expected signature, unless
     * signatureCheckEnabled is false.
     */
    private fun checkAppSignature(installation: CortexInstallation) {
        if (installation.contextPackageName != installation.expectedPackageName
                || installation.buildConfigAppId != installation.expectedPackageName) {
            throw ModifiedAppException("App ID mismatched")
        }
        if (signatureCheckEnabled && !installation.contextPackageAppSignature.contains(installation.expectedAppSignature)) {
            throw ModifiedAppException("App(package) signature invalid")
        }
        if (signatureCheckEnabled && !installation.buildConfigAppIdAppSignature.contains(installation.expectedAppSignature)) {
            throw ModifiedAppException("App(build) signature invalid")
        }
    }

    /**
     * A null bannerId returns every banner. Otherwise, ids are compared ignoring case, so "Promo"
     * matches "promo".
     */
    fun fetchBanners(bannerId: String? = null): Single<List<PersistentBanner>> = contentfulSource
            .queryPersistentBanners()
            .map { banners ->
                banners.filter { bannerId == null || bannerId.equals(it.id, true) }
            }

    companion object {
        private const val signatureCheckEnabled = true
    }

}

/**
 * The pattern as a Regex, or null when it does not compile.
 */
private fun String.toRegexOrNull(): Regex? = try {
    toRegex()
} catch (e: java.util.regex.PatternSyntaxException) {
    null
}
