/*
 * Runs a foreground tracking service that registers itself as the GamingSessionManager listener in
 * onCreate and turns each session callback into notification updates through a private
 * TrackerView, plus analytics events. Start intents either switch on gaming-mode monitoring or
 * open a new P2P session for a package and campaign, and unrecognised actions stop the service.
 * When a P2P session becomes active, the pending install record is read synchronously to enrich
 * the started event. A one-second timer then refreshes the session notification until the session
 * finalizes or the service is destroyed. Reward results are split into silver and XP completion
 * events or mapped to error notifications by failure type.
 */
package com.daltanor.cortex.services.session.v2

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import androidx.annotation.WorkerThread
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackP2pSessionCompleted
import app.analytics.trackP2pSessionInterrupted
import app.analytics.trackP2pSessionStarted
import app.analytics.trackXpSessionCompleted
import app.data.PendingInstallRepository
import app.di.AppComponentHolder
import app.di.factory.UserPreferences
import app.tracker.TrackerServiceBase
import com.daltanor.cortex.models.events.RewardEvent.RewardClaimed
import app.tracking.P2pSessionNotifier
import app.util.AppIconRequestHandler
import app.util.TaggedLogger
import app.util.TimeUtils
import app.util.describeIntent
import app.util.getOrNull
import app.util.getPackageApp
import ads.ErrorMessageMapper
import ads.SeldaRelManager
import com.google.gson.Gson
import com.daltanor.cortex.R
import com.daltanor.cortex.db.models.getMeta
import com.daltanor.cortex.exceptions.RewardFailedException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.GamingSession
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.PackageApp
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import logging.Logger2

/**
 * Listens to GamingSessionManager as a foreground service. It swaps the notification as
 * sessions start and stop, and runs one per-second timer while a P2P campaign session is active.
 */
class CortexTrackerService2 : TrackerServiceBase(),
        GamingSessionManager.Listener,
        TaggedLogger {
    /**
     * Written on a worker thread in onSeldaRelSessionStarted and read in
     * onSeldaRelSessionStopped. This lets a stop reset the notification only for the package
     * that set it.
     */
    @Volatile
    private var currentPackageName: String? = null

    @Inject
    lateinit var gamingSessionManager: GamingSessionManager

    @Inject
    lateinit var rewardRepository: SeldaRelManager

    @Inject
    lateinit var errorMessageManager: ErrorMessageMapper

    @Inject
    lateinit var cortexPref: UserPreferences

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var pendingInstallModel: PendingInstallRepository

    @Inject
    lateinit var gson: Gson

    /**
     * Volatile because it is replaced in startCampaignSessionTimer and cancelled from session
     * callbacks and onDestroy, which may run on different threads; only the most recently started
     * Timer is held.
     */
    @Volatile
    private var campaignTimer: Timer? = null

    /**
     * Guards startForeground so only the first notification passed to startForegroundNotification
     * promotes the service; it is reset in stopTrackingService and onDestroy.
     */
    private var isForeground = false
    private val logTag = "CortexTracker2"

    /**
     * trackingEnabled is declared below but is initialised during construction, so this always
     * returns true.
     */
    override fun isHashTagged(): Boolean {
        return trackingEnabled
    }

    private val trackingEnabled = true

    /**
     * Backs isLoggingEnabled; nothing in this class changes it from true.
     */
    private var sessionTrackingActive = true

    /**
     * Lazy so TrackerView is built from the fully constructed service on first use.
     */
    private val trackerView: TrackerView by lazy {
        TrackerView(this, "$logTag.CortexTrackerView")
    }

    private val notificationBuilder: AppIconRequestHandler by lazy {
        AppIconRequestHandler(this)
    }

    /**
     * Reads the preference on every call, so a change takes effect at the next session callback
     * without restarting the service.
     */
    private fun shouldTrackSession() = cortexPref.isSeldaRelOn

    /**
     * Passes each run the task itself, so a tick callback can cancel its own task; a direct cancel
     * runs onCancel before the standard TimerTask cancellation.
     */
    class CallbackTimerTask(
            private val onTick: (TimerTask) -> Unit,
            private val onCancel: () -> Unit
    ) : TimerTask() {

        override fun run() {
            onTick.invoke(this)
        }

        override fun cancel(): Boolean {
            onCancel.invoke()
            return super.cancel()
        }
    }

    /**
     * Cancels any previous campaign timer first so only one per-second loop runs; delay 0 and
     * period 1000 fire the first tick immediately and then every second on the Timer's own thread,
     * e.g. at 0 ms, 1000 ms, 2000 ms.
     */
    private fun startCampaignSessionTimer(onTick: (TimerTask) -> Unit, onCancel: () -> Unit = {}): Timer {
        campaignTimer?.cancel()
        logMessage("startCampaignSessionTimer for [onTick][${onTick.hashCode()}]")
        val timer = Timer()
        timer.scheduleAtFixedRate(CallbackTimerTask(onTick, onCancel), 0, 1000)
        campaignTimer = timer
        return timer
    }

    /**
     * Only the first call promotes the service with id 55404; later calls skip startForeground,
     * although the notification argument has already been built by the caller's expression.
     */
    private fun startForegroundNotification(notification: Notification) {
        logMessage("startForeground: isForeground = $isForeground")
        if (!isForeground) {
            startForeground(55404, notification)
            isForeground = true
        }
    }

    private fun cancelCampaignTimer() {
        campaignTimer?.cancel()
    }

    /**
     * Clears the listener only while it still points at this instance, so a listener set by
     * anything else is left in place.
     */
    private fun uninitObservers() {
        if (gamingSessionManager.listener == this) {
            logMessage("uninitObservers: listener set to null")
            gamingSessionManager.listener = null
        } else {
            logDebugDetails("uninitObservers: listener not matched")
        }
    }

    /**
     * The timer is stopped before leaving the foreground; a failure in stopForeground is reported
     * rather than thrown, so stopSelf is still reached.
     */
    private fun stopTrackingService() {
        cancelCampaignTimer()
        isForeground = false
        try {
            stopForeground(true)
        } catch (e: Throwable) {
            Logger2.report(e)
        }
        logMessage("finishService: stopSelf")
        stopSelf()
    }

    /**
     * Returns null below API 26, for a null app or icon, or when rendering throws, so callers post
     * their notification without an icon instead of failing.
     */
    @WorkerThread
    private fun loadAppIcon(app: PackageApp?): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && app != null) {
                app.icon?.let { notificationBuilder.renderIcon(it) }
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Injection comes before shouldTrackSession and initObservers, which read lateinit fields; the
     * service is promoted to the foreground right away, before any start command arrives.
     */
    override fun onCreate() {
        logMessage("onCreate:")
        AppComponentHolder.component.inject(this)
        super.onCreate()
        startForegroundNotification(
                trackerView.createOnCreateNotification(shouldTrackSession())
        )
        initObservers()
    }

    /**
     * Removes the listener first so no session callbacks reach a destroyed service, then cancels
     * the timer whose thread would otherwise keep ticking.
     */
    override fun onDestroy() {
        logMessage("onDestroy:")
        uninitObservers()
        super.onDestroy()
        isForeground = false
        cancelCampaignTimer()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as given when the system restarts a sticky service, ends the call with
        // START_NOT_STICKY and no notification change.
        intent ?: return Service.START_NOT_STICKY
        logMessage("onStartCommand: ${intent.describeIntent()}")

        when (intent.action) {
            "ACTION_GAMING_MODE_ON" -> {
                logMessage("onStartCommand: ACTION_TRACK_GAMING_MODE_ACTIVE: onSeldaRelEnabled")
                gamingSessionManager.checkMonitor()
                startForegroundNotification(
                        trackerView.createSeldaRelNotification()
                )
            }
            "ACTION_P2P_SESSION_START" -> {
                val hasRewardedPlay = intent.getBooleanExtra(
                        "EXTRA_P2P_HAS_REWARDED_PLAY",
                        false
                )
                val packageName = intent.getStringExtra("EXTRA_P2P_PACKAGE_NAME")
                val campaignId = intent.getStringExtra("EXTRA_P2P_CAMPAIGN_ID")
                logMessage("onStartCommand: ACTION_TRACK_P2P_SESSION: packageName=$packageName, campaignId=$campaignId, hasRewardedPlay=$hasRewardedPlay")
                // Builds the reward set from the extras: for example, a campaignId with
                // hasRewardedPlay false gives {ZSILVER}, both give {ZSILVER, EXP}, and a null
                // campaignId with hasRewardedPlay false gives an empty set, which is rejected
                // below.
                val rewards = mutableSetOf<CortexCurrency>().apply {
                    if (campaignId != null) add(CortexCurrency.ZSILVER)
                    if (hasRewardedPlay) add(CortexCurrency.EXP)
                }

                // A rejected start never reaches the session manager; the notification posted in
                // onCreate stays up.
                if (packageName == null || rewards.isEmpty()) {
                    logInfoDetails("onStartCommand:ACTION_P2P_SESSION_START, but no package name or campaignId ?? Should not get here.")
                    return Service.START_NOT_STICKY
                }

                gamingSessionManager.onNewP2PGamingSession(packageName, campaignId)
                gamingSessionManager.checkMonitor()
                startForegroundNotification(
                        trackerView.notifyP2PGameStarting(packageName, rewards)
                )
            }
            else -> {
                // Any other action posts a plain app-name notification with id 2 and then stops
                // the service; the explicit START_NOT_STICKY return skips the sticky default
                // below.
                logInfoDetails("onStartCommand: ?? Should not get here.")
                startForegroundNotification(
                        trackerView.createAndNotifyNotification(
                                title = getString(R.string.app_name),
                                description = "",
                                notificationId = 2
                        )
                )
                stopTrackingService()
                return Service.START_NOT_STICKY
            }
        }
        // Both handled actions reach START_STICKY, asking the system to recreate the service if it
        // is killed.
        return Service.START_STICKY
    }

    private fun initObservers() {
        logMessage("initObservers:")

        gamingSessionManager.listener = this
    }

    @WorkerThread
    override fun onSeldaRelSessionStarted(seldaRelSession: GamingSession) {
        currentPackageName = seldaRelSession.packageName
        val app = getPackageApp(seldaRelSession.packageName)
        // The label falls back to an empty string when the package cannot be resolved, and the
        // icon may be null.
        val title = app?.packageLabel.orEmpty()
        val icon = loadAppIcon(app)
        trackerView.createUsageNotification(
                title = title,
                bitmap = icon
        )
        logMessage("onSeldaRelSessionStarted: seldaRelSession=$seldaRelSession")
    }

    override fun onSeldaRelSessionIdle(seldaRelSession: GamingSession) {
        logMessage("onSeldaRelSessionIdle: seldaRelSession=$seldaRelSession")
    }

    override fun onUsageStatsMonitorStartedRunning() {
        logMessage("onUsageStatsMonitorStartedRunning")
    }

    override fun onUsageStatsMonitorStoppedRunning() {
        logMessage("onUsageStatsMonitorStoppedRunning")
        // Monitor shutdown ends the whole service, which also cancels any running campaign timer.
        stopTrackingService()
    }

    override fun onSeldaRelSessionStopped(seldaRelSession: GamingSession) {
        // A stop for another package, or one arriving with the preference off, leaves both the
        // notification and currentPackageName unchanged.
        if (shouldTrackSession() && seldaRelSession.packageName == currentPackageName) {
            currentPackageName = null
            trackerView.createSeldaRelNotification()
        }
        logMessage("onSeldaRelSessionStopped: seldaRelSession=$seldaRelSession")
    }

    override fun onP2PNewSessionActive(session: GamingSession) {
        logMessage("onP2PNewSessionActive: p2pSession=$session")
        trackerView.onNewP2PSessionActive(session)
        val app = getPackageApp(session.packageName)
        val packageLabel = app?.packageLabel.orEmpty()
        val icon = loadAppIcon(app)
        val campaignMeta = session.campaignMeta

        // blockingGet holds the callback thread until the pending install lookup completes.
        val pendingInstall = pendingInstallModel.getPendingInstall(session.packageName)
                .blockingGet()
                .getOrNull()
        val installMeta = pendingInstall?.getMeta(gson)
        // Nullable equality: when neither the install nor the session has a campaign UUID the
        // values match, so installCampaignIdMismatched is false, while a UUID on only one side
        // counts as a mismatch.
        val shouldUpdateInstall = installMeta?.campaignMeta?.campaignUuid == campaignMeta?.campaignUuid
        // Whole seconds since lastInstalledAt, e.g. a gap of 90,000 ms gives 90; -1 when the
        // campaign does not require P2P log registration or no pending install exists.
        val p2pFreeTimeLimitSeconds = if (campaignMeta?.isRegisterP2PLogRequired == true && pendingInstall != null) {
            val minutes = org.threeten.bp.Duration.ofMillis(TimeUtils.now() - pendingInstall.lastInstalledAt).getSeconds()
            minutes.toInt()
        } else {
            -1
        }

        analyticsManager.trackP2pSessionStarted(
                packageName = session.packageName,
                provider = campaignMeta?.provider?.name ?: "none",
                analyticsKey = installMeta?.sectionAnalyticsKey ?: "none",
                campaignId = campaignMeta?.campaignUuid,
                dtClickProxyDomain = installMeta?.clickProxyDomain,
                dtClickRedirectDomain = installMeta?.clickRedirectDomain,
                installCampaignIdMismatched = !shouldUpdateInstall,
                estDtInstallToPlayDelaySec = p2pFreeTimeLimitSeconds
        )

        // Label and icon are resolved once and captured, so each one-second tick only refreshes
        // the notification for this session without reloading them.
        startCampaignSessionTimer(
                onTick = { trackerView.onP2PNewSessionActive(it, session, packageLabel, icon) }
        )
    }

    override fun onP2PSessionUpdated(session: GamingSession) {
        logMessage("onCampaignSessionUpdated: $session")
    }

    override fun onP2PSessionFinalizing(session: GamingSession) {
        logMessage("onCampaignSessionFinalizing: p2pSession=$session")

        // Cancelling first ends the per-second refresh before the default notification is
        // restored.
        cancelCampaignTimer()

        if (shouldTrackSession()) {
            trackerView.createSeldaRelNotification()
        }
    }

    override fun onP2PSessionFinalized(session: GamingSession) {
        logMessage("onCampaignSessionFinalized: $session")

        if (shouldTrackSession()) {
            trackerView.createSeldaRelNotification()
        }
    }

    override fun onP2PRewardSuccess(
        session: GamingSession,
        successRewardEvent: RewardClaimed
    ) {
        logMessage("onClaimableSessionClaimSuccess: session=$session successRewardEvent=$successRewardEvent")
        val packageName = session.packageName
        val installMeta = pendingInstallModel.getPendingInstall(packageName)
                .blockingGet()
                .getOrNull()
                ?.getMeta(gson)
        val campaignMeta = session.campaignMeta
        // Uses the event itself when its currency is ZSILVER; otherwise, if the event is a
        // RewardClaimedPair, its silverReward is used; otherwise the value is null and no silver
        // event is sent.
        val silverReward = successRewardEvent
                .let {
                    if (it is RewardEvent.RewardClaimed) it
                    else null
                }
                .takeIf {
                    it?.getCortexCurrency() == CortexCurrency.ZSILVER
                } ?: (successRewardEvent as? RewardEvent.RewardClaimedPair)?.silverReward

        silverReward?.let {
            // Duration is truncated to whole seconds, e.g. a durationMs of 65,432 gives 65, and
            // fraud is true only for an explicit true flag, not for null.
            analyticsManager.trackP2pSessionCompleted(
                    packageName = packageName,
                    provider = campaignMeta?.provider?.name ?: "none",
                    analyticsKey = installMeta?.sectionAnalyticsKey ?: "none",
                    campaignId = campaignMeta?.campaignUuid,
                    dtClickProxyDomain = installMeta?.clickProxyDomain,
                    dtClickRedirectDomain = installMeta?.clickRedirectDomain,
                    durationSec = (session.durationMs / 1000).toInt(),
                    fraud = silverReward.isFraudulentSilentFailure == true,
                    amount = silverReward.amountRewarded,
                    clickProxyUrl = installMeta?.discoverApp?.url
            )
        }

        // Same selection as silverReward but for EXP, so a pair can produce both a silver and an
        // XP completion event.
        val xpReward = successRewardEvent
                .let {
                    if (it is RewardEvent.RewardClaimed) it
                    else null
                }
                .takeIf {
                    it?.getCortexCurrency() == CortexCurrency.EXP
                } ?: (successRewardEvent as? RewardEvent.RewardClaimedPair)?.xpReward

        xpReward?.let {
            analyticsManager.trackXpSessionCompleted(
                    packageName = packageName,
                    provider = campaignMeta?.provider?.name ?: "none",
                    analyticsKey = installMeta?.sectionAnalyticsKey ?: "none",
                    dtClickProxyDomain = installMeta?.clickProxyDomain,
                    dtClickRedirectDomain = installMeta?.clickRedirectDomain,
                    sessionTimeSec = (session.durationMs / 1000).toInt(),
                    fraud = xpReward.isFraudulentSilentFailure == true,
                    amount = xpReward.amountRewarded
            )
        }

        logMessage("onClaimableSessionClaimSuccess: installMeta=$installMeta")
        logMessage("onClaimableSessionClaimSuccess: campaignMeta=$campaignMeta")

        // The view update runs whether or not either analytics event was sent.
        trackerView.onP2PRewardSuccess(session, successRewardEvent)
    }

    override fun onP2PRewardError(session: GamingSession, exception: RewardFailedException) {
        logMessage("onP2PRewardError: ${exception.message}")
        trackerView.apply {
            // Only SESSION_TIME_NOT_ELIGIBLE records analytics; CLAIM_FRAUD_DETECTED and
            // CAMPAIGN_NO_LONGER_EXIST share the fraud notification, and CLAIM_REWARD_FAILURE and
            // every other type show the error dialog with the exception's cause.
            when (exception.type) {
                RewardEvent.SessionRewardFailed.Type.DEVICE_OFFLINE -> showDeviceOffline(
                    p2pSession = session,
                    error = exception
                )
                RewardEvent.SessionRewardFailed.Type.SESSION_TIME_NOT_ELIGIBLE -> {
                    analyticsManager.trackP2pSessionInterrupted(
                            packageName = session.packageName,
                            sessionTimeSec = (session.durationMs / 1000).toInt()
                    )
                    showSessionInterrupted(
                            p2pSession = session,
                            error = exception
                    )
                }
                RewardEvent.SessionRewardFailed.Type.CLAIM_FRAUD_DETECTED,
                RewardEvent.SessionRewardFailed.Type.CAMPAIGN_NO_LONGER_EXIST -> showFraudNotification(
                        exception.cause
                )
                RewardEvent.SessionRewardFailed.Type.ALREADY_CLAIMED ->  showRewardAlreadyClaimed(exception)
                RewardEvent.SessionRewardFailed.Type.CLAIM_REWARD_FAILURE -> showErrorDialog(exception.cause)
                else -> showErrorDialog(exception.cause)
            }
        }
    }

    override fun onP2PExistingSessionActive(session: GamingSession) {
        logMessage("onP2PExistingSessionActive: ${session.packageName}")
    }

    override fun isLoggingEnabled() = sessionTrackingActive

    override fun getLogTag() = logTag

    /**
     * Adapts P2pSessionNotifier to this service; errorMessageFormatter reads the service's
     * injected mapper on each access, so it resolves only once onCreate has run injection.
     */
    private class TrackerView(
            private val service: CortexTrackerService2,
            tag: String
    ) : P2pSessionNotifier(tag, service) {
        override val errorMessageFormatter: ErrorMessageMapper
            get() {
            return service.errorMessageManager
        }
    }
}
