/*
 * Tracks game sessions by polling UsageStatsManager events on one background thread. It keeps a
 * single published claimable session and a small, expiring cache of other sessions keyed by
 * package name. UsageMonitorTask runs while usage access is granted and either seldaRel state is
 * on or a claimable session is active. Each pass updates the claimable session, sends periodic
 * server check-ins, and starts or finishes cached sessions. When a claimable session turns
 * background, finalizeClaimableSession validates eligibility, then zips the campaign and
 * rewarded-play claims into a success or failure event. finalizingSessions holds each finalizing
 * uuid until onFinalizeCompleted, and the monitor waits for it to drain.
 */
package app.tracking

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.SourceType
import app.analytics.trackP2pAllCompleted
import app.analytics.trackRewardedPlayAllCompleted
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import androidx.annotation.WorkerThread
import app.config.AppConstants
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalNotification
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.getMeta
import com.daltanor.cortex.exceptions.ClaimableSessionValidationException
import com.daltanor.cortex.exceptions.DuplicateRewardClaimException
import com.daltanor.cortex.exceptions.RewardFailedException
import com.daltanor.cortex.exceptions.UnattributedP2PInstallException
import com.daltanor.cortex.models.GamingSession
import com.daltanor.cortex.models.SessionType
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import com.daltanor.cortex.models.api.rewardedplay.SessionCheckType
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.DtStep as P2PStep
import com.daltanor.cortex.network.GraphQLException
import app.data.EventRepository
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.exceptions.CompositeException
import app.range.TimeRange
import logging.Logger2
import ads.CortexUserManager
import ads.EventBus
import ads.SeldaRelManager
import ads.NetworkMonitor as NetworkManager
import achievement.GameAppSyncManager
import achievement.MonthlyLootManager
import achievement.PermissionRepository
import achievement.RemoteConfigRepository
import io.reactivex.disposables.CompositeDisposable
import app.util.PermissionUtils
import com.daltanor.cortex.utils.ScreenOnOffReceiver as ScreenStateReceiver
import app.util.TaggedLogger
import app.util.addTo
import app.util.createGson
import app.util.formatDuration
import app.util.formatGmtTime
import app.util.formatTimestamp
import app.util.getCrashlytics
import app.util.getOrNull
import app.util.getTrackUsageIgnoreList
import app.util.isBackgroundEvent
import app.util.isForegroundEvent
import app.util.isForegroundEvent as isMoveToForegroundEvent
import app.util.elapsedRealtimeMillis as monotonicNow
import app.util.now
import app.util.toOptional
import app.util.unregisterReceiverSafely
import app.config3.CampaignRepository
import app.config3.P2pLogRepository
import app.config3.RemoteConfigParser
import app.config3.UserRepository
import java.io.IOException
import java.util.Optional
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The init block subscribes to the permission and seldaRel streams as soon as the object is built.
 * Either stream can therefore call checkMonitor before any other method of the tracker has been
 * used.
 */
class ClaimableSessionTracker(
    app: CortexApplication,
    seldaRelManager: SeldaRelManager,
    rewardManager: EventBus,
    rewardsRepository: MonthlyLootManager,
    permissionRepository: PermissionRepository,
    usageStatsManager: UsageStatsManager,
    cortexUserManager: CortexUserManager,
    analyticsManager: AnalyticsManager,
    networkManager: NetworkManager,
    userSource: UserRepository,
    eventModel: EventRepository,
    private val publishedLayoutSource: CampaignRepository,
    packageAppRepository: GameAppSyncManager,
    p2PLogSource: P2pLogRepository,
    remoteConfigRepository: RemoteConfigRepository,
    gson: Gson,
) : TaggedLogger {
    private val application = app
    private val seldaRelManager = seldaRelManager
    private val rewardManager = rewardManager
    private val rewardsRepository = rewardsRepository
    private val permissionRepository = permissionRepository
    private val usageStatsManager = usageStatsManager
    private val cortexUserManager = cortexUserManager
    private val analyticsManager = analyticsManager
    private val networkManager = networkManager
    private val userSource = userSource
    private val eventModel = eventModel
    private val packageAppRepository = packageAppRepository
    private val p2PLogSource = p2PLogSource
    private val remoteConfigRepository = remoteConfigRepository
    override fun getLogTag() = "CortexTracker2"

    private var isLoggingEnabled = false
    private var enabled = true

    private val gson: Gson = gson

    /**
     * Holds the uuids of claimable sessions whose finalize has started but has not reached
     * onFinalizeCompleted. Every read and write locks on the set itself, not on the tracker. The
     * monitor's finally block clears it. As a set, adding a uuid twice keeps a single entry.
     */
    var finalizingSessions = linkedSetOf<String>()
        private set

    /**
     * Optional single callback; each notification is skipped while it is null. It is called from
     * the monitor thread, from Rx callbacks and from the init subscriptions.
     */
    var listener: SessionListener? = null
    /**
     * Holds at most four sessions, one per package name, each dropped 30 s after its last put.
     * updateSeldaRelSessions re-puts every active session on each pass, which restarts that timer.
     * A session not refreshed for 30 s, or pushed out by a fifth package, reaches handleRemoval as
     * EXPIRED or SIZE.
     */
    private val seldaRelSessions: Cache<String, GamingSession> by lazy {
        CacheBuilder.newBuilder()
            .concurrencyLevel(4)
            .maximumSize(4)
            .expireAfterWrite(30000, TimeUnit.MILLISECONDS)
            .removalListener<String, GamingSession> {
                handleRemoval(it)
            }
            .build()
    }

    /**
     * Packages that both query methods skip; the list is loaded on the first query.
     */
    private val excludedPackages by lazy {
        getTrackUsageIgnoreList(application)
    }

    /**
     * Holds the current claimable session wrapped in an Optional; an empty Optional means there is
     * none. activeSession reads the latest value synchronously, and it is null before the first
     * onNext.
     */
    private val sessionSubject = BehaviorSubject.create<Optional<GamingSession>>()
    /**
     * A single thread, so a second UsageMonitorTask can only start after the previous run loop has
     * returned.
     */
    private val executor = Executors.newFixedThreadPool(1)
    private val subscriptions = CompositeDisposable()

    /**
     * The latest task handed to the executor. isMonitorRunning reads it without taking the tracker
     * lock.
     */
    @Volatile
    private var usageMonitor: UsageMonitorTask? = null

    /**
     * Only expiry and size eviction reach the listener as evicted. Explicit invalidation
     * (removeSession, invalidateAll) and replacement by put are ignored; those paths report
     * through finishSession instead.
     */
    private fun handleRemoval(notification: RemovalNotification<String, GamingSession>) {
        when (notification.getCause()) {
            RemovalCause.EXPIRED,
            RemovalCause.SIZE -> {
                notification.value?.let { listener?.onGamingSessionEvicted(it) }
            }

            else -> Unit
        }
    }

    init {
        // Every permission value triggers a re-check; checkMonitor reads the permission again
        // rather than using the emitted value.
        permissionRepository.usageAccessSubject
            .subscribeOn(Schedulers.io())
            .subscribe(::onPermissionChanged)
            .addTo(subscriptions)

        // Only false values pass the filter, so turning seldaRel on does not start monitoring from
        // here.
        seldaRelManager.seldaRelState
            .subscribeOn(Schedulers.io())
            .filter { enabled -> !enabled }
            .subscribe(::onSeldaRelOff)
            .addTo(subscriptions)
    }

    /**
     * Shares the tracker lock with stopMonitoring and checkMonitor. A new task's running flag
     * starts true, so isMonitorRunning turns true as soon as usageMonitor is assigned, before the
     * executor thread runs it. That blocks a second start in the meantime.
     */
    private fun startMonitoring(): Unit = synchronized(this) {
        if (isMonitorRunning) {
            logWarning("Already starting monitoring")
            return
        }
        UsageMonitorTask().also {
            logDebug("Executing monitor ${it.hashCode()}")
            usageMonitor = it
            executor.execute(it)
        }
    }

    /**
     * False when no task was ever created, or when the current task's flag was cleared by stop, by
     * an error, or by its finally block.
     */
    val isMonitorRunning: Boolean
        get() = usageMonitor?.isRunning == true

    /**
     * Only clears the flag and interrupts the thread. The loop sees this at its next check, then
     * runs its finally block and reports onMonitorStopped, so that thread may still be finishing
     * after this returns.
     */
    private fun stopMonitoring(): Unit = synchronized(this) {
        if (!isMonitorRunning) {
            logWarning("Already Stopping monitoring")
            return
        }
        usageMonitor?.run {
            logWarning("Killing monitor ${this.hashCode()}")
            this.stop()
        }
    }

    private fun publishSession(session: GamingSession?) {
        // A null session becomes an empty Optional, so activeSession returns null afterwards.
        sessionSubject.onNext(session?.toOptional() ?: Optional.empty())
    }

    /**
     * Keyed by package name, so a second session for the same package replaces the first without
     * an eviction callback, because REPLACED is ignored.
     */
    @Synchronized
    private fun putSession(session: GamingSession) {
        seldaRelSessions.put(session.packageName, session)
    }

    @Synchronized
    private fun removeSession(packageName: String) {
        seldaRelSessions.invalidate(packageName)
    }

    /**
     * Returns a copy of the cache values taken under the tracker lock, so later adds and removals
     * do not change a list already handed out.
     */
    private val allSessions: List<GamingSession>
        @Synchronized get() {
            return seldaRelSessions.asMap().values.toList()
        }

    val activeSession: GamingSession?
        get() {
            return sessionSubject.getValue()?.getOrNull()
        }

    /**
     * finalizeClaimableSession deactivates a session first, so a session that is finalizing no
     * longer counts here.
     */
    private val hasActiveClaimableSession: Boolean
        get() = activeSession?.isActive == true

    /**
     * getIfPresent does not count as a write, so looking a session up does not extend its 30 s
     * expiry.
     */
    private fun getSessionForPackage(packageName: String): GamingSession? {
        return seldaRelSessions.getIfPresent(packageName)
    }

    /**
     * Decides whether the monitor should run. While a finalize is pending and no monitor is
     * running, it returns false and changes nothing, so sessions are not torn down mid-claim.
     * Otherwise it starts monitoring and returns true when monitoring is required. If not
     * required, it finishes every cached session, clears the cache, stops the monitor and returns
     * false. Locks are taken tracker first, then finalizingSessions, in the same order as
     * finalizeClaimableSession.
     */
    fun checkMonitor(): Boolean = synchronized(this) {
        logDebug("checkMonitor: $this")
        if (synchronized(finalizingSessions) { finalizingSessions.isNotEmpty() } && !isMonitorRunning) {
            return false
        }
        if (isMonitoringRequired) {
            startMonitoring()
            true
        } else {
            stopAllSessions()
            stopMonitoring()
            false
        }
    }

    /**
     * Example: permission granted, seldaRel off and a claimable session active gives true. With
     * the permission revoked it is false whatever the other two values are.
     */
    private val isMonitoringRequired: Boolean
        get() {
            return PermissionUtils.hasUsageStatsPermission(application) &&
                (isSeldaRelOn() || hasActiveClaimableSession)
        }

    /**
     * finishSession runs for each cached session before invalidateAll, so each one gets
     * onGamingSessionEnded, an app_usage event and onStopSeldaRel. The removals caused by
     * invalidateAll are EXPLICIT and fire no eviction callback.
     */
    private fun stopAllSessions() {
        allSessions.toList().forEach(::finishSession)
        seldaRelSessions.invalidateAll()
    }

    /**
     * Keeps, per package, the latest foreground or background event in the range, skipping
     * excluded packages, then sorts those events by time ascending. The caller keeps only packages
     * whose latest event is a foreground one. Example: A foreground at 100, A background at 200
     * and B foreground at 150 give [B@150, A@200], and only B counts as foreground.
     */
    private fun queryForegroundEvents(timeRange: TimeRange): List<UsageEvents.Event> {
        val events = usageStatsManager.queryEvents(timeRange.start, timeRange.end)
        val packageForegroundEvents = mutableMapOf<String, UsageEvents.Event>()
        while (events.hasNextEvent()) {
            // getNextEvent fills the object passed in, and the map keeps a reference to it, so
            // each iteration needs a new Event.
            val event = UsageEvents.Event()
                .also(events::getNextEvent)

            if (event.isForegroundEvent || event.isBackgroundEvent) {
                if (event.packageName in excludedPackages) {
                    continue
                }
                // With >=, the later-read of two events with equal timestamps wins. A package not
                // yet in the map compares against 0, so its first event is always stored.
                if (event.timeStamp >= (packageForegroundEvents[event.packageName]?.timeStamp ?: 0L)) {
                    packageForegroundEvents[event.packageName] = event
                }
            }
        }
        return packageForegroundEvents
            .values
            .toList()
            .sortedWith(EventTimeComparator())
    }

    /**
     * Uses the most recent non-excluded move-to-foreground event in the range; with no such event
     * the result is false. If that event belongs to another package, the app still counts as
     * foreground when the event predates sessionStartTime; a null start time gives false. Example:
     * start 10_000 and another package's event at 9_000 give true, while an event at 10_000 gives
     * false.
     */
    private fun isAppForeground(
        packageName: String,
        timeRange: TimeRange,
        sessionStartTime: Long?,
    ): Boolean {
        val topEvent = queryTopForegroundEvent(timeRange) ?: return false
        if (topEvent.packageName == packageName) {
            logDebug("isAppForeground: foregroundEvent packageName matches $packageName")
        } else {
            if (sessionStartTime == null || topEvent.timeStamp >= sessionStartTime) {
                logDebug("isAppForeground: getLastForegroundEvent packageName does not match. $packageName != ${topEvent.packageName}")
                return false
            }
            logDebug("isAppForeground: First foreground event is before active time ${sessionStartTime.formatTimestamp()} going to assume foreground")
        }
        return true
    }

    /**
     * Returns the last move-to-foreground event in the order the system reports them, skipping
     * excluded packages. Background events are not read, so the result names the package that most
     * recently came forward even if it has since moved to background.
     */
    private fun queryTopForegroundEvent(timeRange: TimeRange): UsageEvents.Event? {
        val events = usageStatsManager.queryEvents(timeRange.start, timeRange.end)
        var topPackageEvent: UsageEvents.Event? = null
        while (events.hasNextEvent()) {
            val event = UsageEvents.Event()
                .also(events::getNextEvent)
            if (event.isMoveToForegroundEvent) {
                if (event.packageName !in excludedPackages) {
                    topPackageEvent = event
                }
            }
        }
        return topPackageEvent
    }

    /**
     * Runs once per monitor pass on the monitor thread. For an active session it checks whether
     * the package is on top and whether the screen has been off too long. Success records a
     * foreground time and may send check-ins; failure records a foreground failure. Afterwards,
     * the session is finalized if it reports background, or if it is a Claimable session whose
     * check-in returned false.
     */
    private fun updateClaimableSession(timestamp: Long, screenOffDurationMs: Long?) {
        val claimableSession = activeSession ?: return
        logDebug("updateClaimableSession: $claimableSession")
        var canReward = true
        if (claimableSession.isActive) {
            // The window starts foregroundWindowMs (3 s) before activeTime, so a foreground event
            // up to 3 s before the session start is still seen. Example: activeTime 60_000 gives
            // the window [57_000, now].
            val lastCheckTimeWindow = TimeRange(
                claimableSession.activeTime - foregroundWindowMs,
                now()
            )
            val appIsForeground = isAppForeground(
                claimableSession.packageName,
                lastCheckTimeWindow,
                claimableSession.activeTime,
            )

            // A null screen-off duration counts as 0, which is never inactive. A screen off for
            // longer than AppConstants.INSTANCE.sessionTimeout takes the failure branch even when
            // the app is still on top.
            val userInactive = (screenOffDurationMs
                ?: 0L) > AppConstants.INSTANCE.sessionTimeout
            if (appIsForeground && !userInactive) {
                val inactiveMessage = if ((screenOffDurationMs ?: 0L) > 0L) ",screenOffDurationMs=$screenOffDurationMs" else ""
                logDebug("updateClaimableSession: onForegroundSuccess $inactiveMessage")
                claimableSession.onForegroundSuccess(now())
                val campaignMeta = claimableSession.campaignMeta
                if (campaignMeta != null && !campaignMeta.isClaimed) {
                    // The && short-circuits: once a check-in returns false, later check-ins are
                    // skipped for this pass, so the rewarded-play check-in is not sent after a
                    // failed campaign check-in.
                    canReward = canReward && claimableSession.sendCampaignCheckIn()
                }
                val rewardedPlayMeta = claimableSession.rewardedPlayMeta
                if (rewardedPlayMeta?.isClaimable == true) {
                    canReward = canReward && claimableSession.sendRewardedPlayCheckIn()
                }
            } else {
                logDebug("updateClaimableSession: onForegroundFailure(isAppForeground=$appIsForeground, screenOffDurationMs=$screenOffDurationMs)")
                claimableSession.onForegroundFailure(now())
                // canReward stays true on this branch, so a foreground failure alone never forces
                // a finalize here; the finalize then depends on isBackground.
                canReward = true
            }
            listener?.onClaimableSessionUpdated(claimableSession)
        }
        // Check-ins return false only for a GraphQLException, so only a server-side rejection
        // forces the finalize, and only for SessionType.Claimable. Network and other errors leave
        // the session running.
        val isSessionNeededForP2P = claimableSession.type == SessionType.Claimable && !canReward
        if (claimableSession.isBackground || isSessionNeededForP2P) {
            if (isSessionNeededForP2P) {
                logWarning("server checkin failure, forcing finalize claimable session")
            }
            logDebug("updateClaimableSession: ${claimableSession.packageName} is now background. Going to finalizeClaimableSession")
            finalizeClaimableSession(claimableSession)
        }
    }

    /**
     * Runs under the tracker lock. The isActive guard plus deactivate make the body run once per
     * session, even if both the monitor and onNewP2PGamingSession call it. Every early return
     * calls onFinalizeCompleted directly. The async claim path calls it in doFinally, so the uuid
     * added to finalizingSessions is always removed by one of them.
     */
    @Synchronized
    private fun finalizeClaimableSession(claimableSession: GamingSession) {
        logDebug("finalizeClaimableSession: claimableSession=$claimableSession ")

        if (!claimableSession.isActive) {
            logDebug("finalizeClaimableSession: claimableSession=${claimableSession.uuid} is already finalizing")
            return
        }
        claimableSession.deactivate()
        listener?.onClaimableSessionFinalizing(claimableSession)
        // Saves progress as soon as the session is deactivated, before any validation can return
        // early.
        claimableSession.persistSession()

        val gameLaunchMeta = claimableSession.createGameLaunchMeta(
            SourceType.Feature,
            ScreenKind.ClaimableSessionTryAgain,
        ).copy(launchApiSource = "p2p")

        // Added before any check, so the monitor loop and checkMonitor see the finalize as pending
        // from this point until onFinalizeCompleted.
        synchronized(finalizingSessions) { finalizingSessions.add(claimableSession.uuid) }

        if (!cortexUserManager.currentCortexUser.isP2PSupported) {
            logDebug("finalizeClaimableSession: not isP2PSupported")
            reportRewardFailure(
                gameLaunchMeta = gameLaunchMeta,
                claimableSession = claimableSession,
                e = RewardFailedException(
                    RewardEvent.SessionRewardFailed.Type.NOT_SUPPORTED,
                    ClaimableSessionValidationException("User P2P not supported"),
                )
            )
            onFinalizeCompleted(claimableSession)
            return
        }

        // True only if a campaign meta was attached at session start and was unclaimed. A meta
        // filled in below from active campaigns by campaignId does not make the campaign required.
        val isCampaignRequired = claimableSession.campaignMeta?.isClaimed == false
        claimableSession.campaignMeta = claimableSession.campaignMeta ?: publishedLayoutSource
            .getActiveCampaignMetas()
            .getValue()
            ?.get(claimableSession.campaignId)
        val campaignMeta = claimableSession.campaignMeta
        // Example: with a meta present and durationMs below
        // CampaignMeta.minDurationEligibleForReward, the campaign is skipped but the method may
        // continue for rewarded play.
        val isCampaignNotFulfilled = campaignMeta == null ||
            claimableSession.durationMs < CampaignMeta.minDurationEligibleForReward.inWholeMilliseconds

        // Fires when a campaign was required but its meta's isClaimed is no longer false. The
        // session then ends with a failure and no claim is attempted.
        if (isCampaignRequired && campaignMeta?.isClaimed != false) {
            logWarning("finalizeClaimableSession: isClaimed=${campaignMeta?.isClaimed}")

            if (campaignMeta == null) {
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = RewardFailedException(
                        RewardEvent.SessionRewardFailed.Type.CAMPAIGN_NO_LONGER_EXIST,
                        ClaimableSessionValidationException(
                            "Campaign not found",
                            "package_name" to claimableSession.packageName,
                        ),
                    )
                )
            } else {
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = RewardFailedException(
                        RewardEvent.SessionRewardFailed.Type.ALREADY_CLAIMED,
                        ClaimableSessionValidationException(
                            "Reward already claimed",
                            "package_name" to claimableSession.packageName,
                        ),
                    )
                )
            }
            onFinalizeCompleted(claimableSession)
            return
        } else if (isCampaignRequired && isCampaignNotFulfilled) {
            logWarning("finalizeClaimableSession: CampaignMeta: ${claimableSession.durationMs.formatDuration()} of ${CampaignMeta.minDurationEligibleForReward.inWholeMilliseconds.formatDuration()}")
        }

        // Mirrors the campaign checks: required only if a claimable rewarded-play meta was
        // attached at start; a missing meta is looked up by package name instead of campaign id.
        val isRewardedPlayRequired = claimableSession.rewardedPlayMeta?.isClaimable == true
        claimableSession.rewardedPlayMeta = claimableSession.rewardedPlayMeta ?: publishedLayoutSource
            .getClaimableRewardedPlayMetas()
            .getValue()
            ?.get(claimableSession.packageName)
        val rewardedPlayMeta = claimableSession.rewardedPlayMeta
        val isRewardPlayNotFulfilled = rewardedPlayMeta == null ||
            claimableSession.durationMs < RewardedPlayMeta.minDurationEligibleForReward.inWholeMilliseconds

        if (isRewardedPlayRequired && rewardedPlayMeta?.isClaimable != true) {
            logWarning("finalizeClaimableSession: isClaimable=${rewardedPlayMeta?.isClaimable}")

            if (rewardedPlayMeta == null) {
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = RewardFailedException(
                        RewardEvent.SessionRewardFailed.Type.REWARDED_PLAY_NO_LONGER_EXIST,
                        ClaimableSessionValidationException(
                            "Reward play not found",
                            "package_name" to claimableSession.packageName,
                        ),
                    )
                )
            } else {
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = RewardFailedException(
                        RewardEvent.SessionRewardFailed.Type.ALREADY_CLAIMED,
                        ClaimableSessionValidationException(
                            "Reward already claimed",
                            "package_name" to claimableSession.packageName,
                        ),
                    )
                )
            }
            onFinalizeCompleted(claimableSession)

            return
        } else if (isRewardedPlayRequired && isRewardPlayNotFulfilled) {
            logWarning("finalizeClaimableSession: RewardedPlay: ${claimableSession.durationMs.formatDuration()} of ${RewardedPlayMeta.minDurationEligibleForReward.inWholeMilliseconds.formatDuration()}")
        }

        // Reached when neither reward can be claimed; a null meta counts as not fulfilled.
        // Example: a campaign meta below the minimum duration and no rewarded-play meta report
        // SESSION_TIME_NOT_ELIGIBLE.
        if (isCampaignNotFulfilled && isRewardPlayNotFulfilled) {
            logInfo("finalizeClaimableSession: Session is not eligible for any reward (due to play duration)")

            reportRewardFailure(
                gameLaunchMeta = gameLaunchMeta,
                claimableSession = claimableSession,
                e = RewardFailedException(
                    RewardEvent.SessionRewardFailed.Type.SESSION_TIME_NOT_ELIGIBLE,
                    ClaimableSessionValidationException("Session duration not eligible"),
                )
            )
            onFinalizeCompleted(claimableSession)

            return
        }
        if (campaignMeta == null && rewardedPlayMeta == null) {
            logDebug("finalizeClaimableSession: campaignMeta and rewardedPlayMeta are both null")
            reportRewardFailure(
                gameLaunchMeta = gameLaunchMeta,
                claimableSession = claimableSession,
                e = RewardFailedException(
                    RewardEvent.SessionRewardFailed.Type.CLAIM_REWARD_FAILURE,
                    IOException("Nothing to claim"),
                )
            )
            onFinalizeCompleted(claimableSession)

            return
        }
        // The online check comes after all eligibility checks, so an ineligible session reports
        // its eligibility failure rather than DEVICE_OFFLINE.
        if (!networkManager.isOnline()) {
            logDebug("finalizeClaimableSession: not connected to internet")
            reportRewardFailure(
                gameLaunchMeta = gameLaunchMeta,
                claimableSession = claimableSession,
                e = RewardFailedException(
                    RewardEvent.SessionRewardFailed.Type.DEVICE_OFFLINE,
                    IOException("Network not available"),
                )
            )
            onFinalizeCompleted(claimableSession)
            return
        }

        // A fire-and-forget log; its errors are swallowed inside logP2PSessionForeground and do
        // not affect the claim.
        if (campaignMeta?.isRegisterP2PLogRequired == true) {
            Logger2.info("finalizeClaimableSession: registerLog P2PSessionForeground")
            claimableSession.logP2PSessionForeground(campaignMeta)
        }
        // A side that is not fulfilled contributes an empty Optional. A claim error is turned into
        // a SessionRewardFailed value, so neither Single passed to zip errors.
        val campaignEventSingle = if (isCampaignNotFulfilled || campaignMeta == null) {
            Single.just(Optional.empty<RewardEvent>())
        } else {
            claimCampaignSession(claimableSession, campaignMeta)
                .onErrorResumeNext { e: Throwable -> e.reportInstallFailure() }
                .map { it.toOptional() }
        }
        val rewardPlayEventSingle = if (isRewardPlayNotFulfilled || rewardedPlayMeta == null) {
            Single.just(Optional.empty<RewardEvent>())
        } else {
            claimRewardedPlaySession(claimableSession, rewardedPlayMeta)
                .onErrorResumeNext { e: Throwable -> e.reportInstallFailure() }
                .map { it.toOptional() }
        }
        // Each SessionRewardFailed is reported on its own. Two RewardClaimed results become a
        // RewardClaimedPair, with the campaign as silverReward and rewarded play as xpReward; a
        // single RewardClaimed is the success by itself. A failure on one side is still reported
        // when the other succeeds. With no success, the zip throws a CompositeException of the
        // failures' errors, or a plain Exception when neither result is a claim or a failure. The
        // subscribe error handler only logs these.
        val campaignResults = Single.zip(campaignEventSingle, rewardPlayEventSingle) {
                campaignEvent,
                rewardPlayEvent ->
            val campaignEventRespond = campaignEvent.getOrNull()
            val rewardPlayEventRespond = rewardPlayEvent.getOrNull()
            logDebug("finalizeClaimableSession: cpEvent=$campaignEventRespond")
            logDebug("finalizeClaimableSession: rpEvent=$rewardPlayEventRespond")
            val errorEvents = mutableListOf<RewardEvent.SessionRewardFailed>()
            if (campaignEventRespond is RewardEvent.SessionRewardFailed) {
                errorEvents.add(campaignEventRespond)
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = campaignEventRespond.toRewardFailedException(),
                )
            }
            if (rewardPlayEventRespond is RewardEvent.SessionRewardFailed) {
                errorEvents.add(rewardPlayEventRespond)
                reportRewardFailure(
                    gameLaunchMeta = gameLaunchMeta,
                    claimableSession = claimableSession,
                    e = rewardPlayEventRespond.toRewardFailedException(),
                )
            }
            val campaignSuccessEvent = campaignEventRespond as? RewardEvent.RewardClaimed
            val rewardedPlaySuccessEvent = rewardPlayEventRespond as? RewardEvent.RewardClaimed
            val successEvent: RewardEvent? = if (campaignSuccessEvent != null && rewardedPlaySuccessEvent != null) {
                RewardEvent.RewardClaimedPair(
                    silverReward = campaignSuccessEvent,
                    xpReward = rewardedPlaySuccessEvent,
                )
            } else {
                campaignSuccessEvent ?: rewardedPlaySuccessEvent
            }
            logDebug("finalizeClaimableSession: successEvent=$successEvent failures=$errorEvents")
            if (successEvent != null) {
                logClaimSuccess(claimableSession, successEvent)
                return@zip successEvent
            } else {
                if (errorEvents.isEmpty()) {
                    throw Exception("Not success not failured")
                } else {
                    throw CompositeException(*errorEvents.map { it.error }.toTypedArray())
                }
            }
        }.doFinally {
                onFinalizeCompleted(claimableSession)
        }
        campaignResults.subscribe(
            { event ->
                logDebug("finalizeClaimableSession: subscribe: $event")
            },
            { e ->
                logWarning("finalizeClaimableSession: error: $e")
                logErrorThrowable(e)
            }
        ).addTo(subscriptions)
    }

    /**
     * Turns any claim error into a successful Single of SessionRewardFailed with
     * CLAIM_REWARD_FAILURE and the error attached, so zip receives it as a value.
     */
    private fun Throwable.reportInstallFailure(): Single<RewardEvent> {
        return Single.just(
            RewardEvent.SessionRewardFailed(
                RewardEvent.SessionRewardFailed.Type.CLAIM_REWARD_FAILURE,
                this
            )
        )
    }

    /**
     * Notifies the listener with the exception, then emits a SessionRewardFailed carrying the same
     * exception and launch meta through rewardManager. It does not touch finalizingSessions, so
     * every caller still has to reach onFinalizeCompleted.
     */
    private fun reportRewardFailure(
        gameLaunchMeta: GameLaunchMeta,
        claimableSession: GamingSession,
        e: RewardFailedException
    ) {
        val failureType = e.type
        val rewardFailedEvent = RewardEvent.SessionRewardFailed(
            type = failureType,
            error = e,
            gameLaunchMeta = gameLaunchMeta
        )

        listener?.onClaimableSessionRewardFailed(claimableSession, e)
        rewardManager.emitReward(rewardFailedEvent)
    }

    /**
     * Emits the event before notifying the listener, on the thread that runs the zip function.
     */
    private fun logClaimSuccess(
        claimableSession: GamingSession,
        successEvent: RewardEvent,
    ) {
        rewardManager.emitReward(successEvent)
        logDebug("finalizeClaimableSession: onClaimableSessionClaimSuccess: $claimableSession")
        listener?.onClaimableSessionClaimSuccess(claimableSession, successEvent)
    }

    /**
     * Clears the published session only if it is still this one. Example: onNewP2PGamingSession
     * finalizes A and publishes B; if A's claim finishes after that, B stays published. On A's
     * synchronous early-return paths, A is cleared first and B is published afterwards.
     */
    private fun onFinalizeCompleted(claimableSession: GamingSession) {
        synchronized(finalizingSessions) {
            logDebug(
                "onFinalizeCompleted: claimableSession.uuid = ${claimableSession.uuid} " +
                    "finalizingSessions=$finalizingSessions"
            )
            finalizingSessions.remove(claimableSession.uuid)
        }
        listener?.onClaimableSessionCompleted(claimableSession)
        if (activeSession == claimableSession) {
            publishSession(null)
        }
    }

    /**
     * Orders events by timestamp, ascending.
     */
    private class EventTimeComparator : Comparator<UsageEvents.Event> {
        override fun compare(o1: UsageEvents.Event, o2: UsageEvents.Event): Int {
            return compareValues(o1.timeStamp, o2.timeStamp)
        }
    }

    /**
     * Runs one polling loop on the tracker's executor. Each pass updates the claimable session and
     * the cached sessions, waits up to 6 s for pending finalizes, and exits when monitoring is no
     * longer required. It then sleeps 2 s, or 5 min while the screen has been off for over 10 min
     * and no claimable session is active. A screen broadcast interrupts the sleep so the next pass
     * starts at once.
     */
    private inner class UsageMonitorTask : Runnable {
        @Volatile
        private var running = true

        val isRunning: Boolean
            get() = running

        /**
         * Null until run starts, so an interrupt requested before then reaches no thread.
         */
        var thread: Thread? = null
            private set

        private var startTime: Long? = null

        /**
         * Each screen on/off change interrupts the monitor thread, ending its current sleep so the
         * next pass reads the new screen state at once.
         */
        private inner class ScreenReceiver(
            private val monitor: UsageMonitorTask,
        ) : ScreenStateReceiver() {

            override fun onScreenChange(screenOn: Boolean) {
                super.onScreenChange(screenOn)
                logDebug("ScreenOnOffReceiver: screenOn=$screenOn duration=${screenOffDurationMs?.formatDuration()}")
                monitor.thread?.interrupt()
            }
        }

        /**
         * Returns false when interrupted. Thread.sleep clears the interrupt status when it throws,
         * so the next sleep is not cut short by the same interrupt.
         */
        private fun sleepSafely(millisecond: Long): Boolean {
            return try {
                Thread.sleep(millisecond)
                true
            } catch (e: InterruptedException) {
                logDebug("[DEBUG] Sleep interrupted")
                false
            }
        }

        /**
         * Clearing the flag ends the loop at its next check; the interrupt cuts a pending sleep
         * short so that check comes sooner.
         */
        fun stop() {
            running = false
            thread?.interrupt()
        }

        /**
         * Registers the screen receiver for the loop's lifetime. The finally block unregisters it,
         * clears finalizingSessions and notifies onMonitorStopped, whether the loop ends by stop,
         * by error or because monitoring is no longer required.
         */
        override fun run() {
            thread = Thread.currentThread()
            // The first pass looks back from 2 s before now; each successful pass then moves the
            // mark to its own end time.
            var lastTimestamp = now() - 2000L
            startTime = monotonicNow()
            val screenReceiver = ScreenReceiver(monitor = this)
            try {
                application.registerReceiver(screenReceiver, screenReceiver.intentFilter)
                running = true
                listener?.onMonitorStarted()
                while (running) {
                    try {
                        updateClaimableSession(
                            lastTimestamp,
                            screenReceiver.screenOffDurationMs
                        )
                        updateSeldaRelSessions(
                            lastTimestamp,
                            screenReceiver.screenOffDurationMs,
                        )
                        lastTimestamp = now()
                    } catch (e: Throwable) {
                        logError("error", e)
                        // isRecoverableError returns false for every throwable, so an error ends
                        // the loop: after the finalize wait and the first 2 s sleep, the running
                        // check breaks out and the finally block runs.
                        running = isRecoverableError(e)
                    }
                    val runTime = monotonicNow()
                    // Polls in 500 ms steps for at most 6000 ms of elapsed realtime. An interrupt
                    // only shortens one step, so the wait goes on until the set is empty or the 6
                    // s are up.
                    while (synchronized(finalizingSessions) { finalizingSessions.isNotEmpty() } && monotonicNow() - runTime < 6000) {
                        logDebug("Waiting for sessions to finish: ${synchronized(finalizingSessions) { finalizingSessions.toString() }}")
                        sleepSafely(500)
                    }
                    if (!isMonitoringRequired) {
                        logDebug("UsageStatsMonitor no longer required")
                        break
                    }
                    // Switch to long sleeps while the screen stays off and no claimable session is active
                    var useLongSleep = false
                    // The first sleep is always 2 s. After a full sleep, the loop repeats only
                    // while no claimable session is active and the screen has been off for more
                    // than 600_000 ms; from then on each sleep is 300_000 ms. Example: screen off
                    // for 11 min with no session gives 2 s, then 5 min sleeps until an interrupt,
                    // a stop or a new session.
                    while (true) {
                        if (useLongSleep) {
                            logDebug("Doing long sleep")
                        }
                        val slept = sleepSafely(if (useLongSleep) 300000L else 2000L)
                        if (!running || !slept) {
                            break
                        }
                        if (hasActiveClaimableSession) {
                            break
                        }
                        if ((screenReceiver.screenOffDurationMs ?: 0L) <= 10.minutes.inWholeMilliseconds) {
                            break
                        }
                        useLongSleep = true
                    }
                }
            } finally {
                startTime = null
                application.unregisterReceiverSafely(screenReceiver)
                synchronized(finalizingSessions) { finalizingSessions.clear() }
                running = false
                listener?.onMonitorStopped()
            }
        }
    }

    override fun isHashTagged(): Boolean = isLoggingEnabled

    override fun isLoggingEnabled(): Boolean = enabled

    private fun isRecoverableError(e: Throwable): Boolean {
        return false
    }

    /**
     * Ignores the emitted value; checkMonitor reads the permission itself.
     */
    private fun onPermissionChanged(hasPermission: Boolean) = logDebug("init: permission change").also { checkMonitor() }

    private fun onSeldaRelOff(t: Boolean) = logDebug("init: Gaming Mode Off").also { checkMonitor() }

    /**
     * A missing value (nothing emitted yet) counts as off.
     */
    private fun isSeldaRelOn() = seldaRelManager.seldaRelState.getValue() == true


    /**
     * True when the map has entries and no claimable meta belongs to another package; a null or
     * empty map gives false. Example: {A: claimable, B: not claimable} with meta A gives true,
     * while B being claimable gives false.
     */
    private fun isLastClaimableRewardedPlay(rewardedPlayMeta: RewardedPlayMeta): Boolean {
        val claimableMetaMap = publishedLayoutSource.getClaimableRewardedPlayMetas().getValue()
        if (claimableMetaMap == null) {
            logInfo("claimableRewardedPlayMetaMap is null")
            return false
        }
        if (claimableMetaMap.isEmpty()) {
            logInfo("rewardableCampaignMetaMap is empty")
            return false
        }
        return claimableMetaMap.values
            .filter { it.isClaimable }
            .filterNot { it.packageName == rewardedPlayMeta.packageName }
            .isEmpty()
    }

    /**
     * Same rule for campaigns, where rewardable means not restricted and not claimed; a null meta
     * also gives false. Example: the only unclaimed, unrestricted campaign is for the same
     * package, so the result is true.
     */
    private fun isLastRewardableCampaign(campaignMeta: CampaignMeta?): Boolean {
        val rewardableCampaignMetaMap = publishedLayoutSource.getActiveCampaignMetas().getValue()
        if (rewardableCampaignMetaMap == null) {
            logInfo("rewardableCampaignMetaMap is null")
            return false

        }
        if (rewardableCampaignMetaMap.isEmpty()) {
            logInfo("rewardableCampaignMetaMap is empty")
            return false

        }
        if (campaignMeta == null) {
            logInfo("campaignMeta is null")
            return false
        }
        return rewardableCampaignMetaMap.values
            .filter { !it.isRestricted && !it.isClaimed }
            .filterNot { it.packageName == campaignMeta.packageName }
            .isEmpty()
    }

    /**
     * If the active claimable session belongs to the same package, it is reported as resumed and
     * kept. An active session for a different package is finalized first, even when the user then
     * turns out to be unsupported. An inactive published session, for instance one already
     * finalizing, is simply replaced. The new Claimable session gets campaign meta by id and
     * rewarded-play meta by package, and reward creation starts at once.
     */
    fun onNewP2PGamingSession(packageName: String, campaignId: String?) {
        activeSession?.run {
            if (isActive) {
                if (packageName == this.packageName) {
                    listener?.onClaimableSessionResumed(this)
                    return
                }
                finalizeClaimableSession(this)
            }
        }

        if (!cortexUserManager.currentCortexUser.isP2PSupported) {
            logDebug("onNewP2PGamingSession: packageName=$packageName isP2PSupported=false")
            return
        }

        GamingSession.create(SessionType.Claimable, packageName, campaignId).run {
            val campaignMeta = campaignId?.let {
                publishedLayoutSource.getCampaignMeta(it)
            }
            if (campaignMeta != null) {
                this.campaignMeta = campaignMeta
                // The created reward is stored on the session when it arrives.
                // claimCampaignSession reuses it; if it has not arrived by then, finalize creates
                // another one.
                rewardsRepository.claimCampaignReward(campaignMeta)
                    .subscribe({ createdCampaignReward = it }, Logger2::warnError).addTo(subscriptions)
                if (campaignMeta.isRegisterP2PLogRequired) {
                    Logger2.info("onNewP2PGamingSession: registerLog")
                    campaignMeta.logP2PSessionStart()
                }
            }

            val rewardedPlayMeta = publishedLayoutSource.getRewardedPlayMeta(packageName)
            if (rewardedPlayMeta != null) {
                this.rewardedPlayMeta = rewardedPlayMeta
                // activeTime is passed so the rewarded-play reward is tied to this session's
                // start; finalize reuses createdRewardedPlayReward the same way.
                rewardsRepository.claimRewardedPlay(activeTime, rewardedPlayMeta)
                    .subscribe({ createdRewardedPlayReward = it }, Logger2::warnError).addTo(subscriptions)
            }

            listener?.onClaimableSessionStarted(this)
            // Publishing comes last, so activeSession switches to the new session only after its
            // metas are attached.
            publishSession(this)
        }
    }

    /**
     * Reports durationMs and an end time of activeTime plus durationMs. Example: activeTime
     * 1_000_000 and duration 600_000 give an end of 1_600_000.
     */
    private fun GamingSession.persistSession() {
        packageAppRepository.updateGameAppProgress(packageName, durationMs, activeTime + durationMs)
    }

    /**
     * Deactivates and persists only an active session, so a session already finalized is not saved
     * twice. The app_usage event is recorded on every call with errors dropped, and then the
     * listener and seldaRelManager are told the session ended.
     */
    private fun finishSession(session: GamingSession) {
        if (session.isActive) {
            session.deactivate()
            session.persistSession()
        }
        eventModel.recordEvent(session.packageName, "app_usage", session.durationMs, session.activeTime)
            .onErrorComplete()
            .subscribe()
            .addTo(subscriptions)
        listener?.onGamingSessionEnded(session)

        seldaRelManager.onStopSeldaRel(session.packageName)
    }

    /**
     * Does nothing while seldaRel is off. First, every package whose latest foreground or
     * background event in [timestamp − 2 min, now] is a foreground one gets a SeldaRel session, if
     * none is cached and installedPackagesCache marks it enabled. Then, the top foreground package
     * is recomputed over a window starting 2 min before the oldest cached session. That package
     * gets a foreground success and every other active session a failure. Sessions that then
     * report background are removed and finished.
     */
    private fun updateSeldaRelSessions(timestamp: Long, screenOffDurationMs: Long?) {
        if (!isSeldaRelOn()) return
        val isForeground2 = queryForegroundEvents(
            TimeRange(
                start = timestamp - lookbackMs,
                end = now(),
            )
        )
        for (event in isForeground2) {
            if (!event.isForegroundEvent) {
                continue
            }
            val packageName = event.packageName
            val existingSession = getSessionForPackage(event.packageName)
            val isGame = packageAppRepository.installedPackagesCache[event.packageName]?.isEnabled == true

            logDebug("updateSeldaRelSession:isForeground: packageName=$packageName isGame=$isGame, existing=$existingSession")
            // A package already cached keeps its session, so repeated foreground events do not
            // restart its activeTime.
            if (existingSession == null && isGame) {
                val session = GamingSession.create(SessionType.SeldaRel, event.packageName)
                session.onForegroundSuccess(now())
                notifySessionStarted(session)
                putSession(session)
            }
        }

        // The oldest activeTime gives the widest window, so the query reaches back past every
        // cached session's start.
        val existingSession = allSessions.minByOrNull { it.activeTime }
        val startTime = existingSession?.activeTime
        existingSession?.let {
            val timeRange = TimeRange(
                start = startTime!! - lookbackMs,
                end = now(),
            )
            val topForegroundEvent = queryTopForegroundEvent(
                timeRange = timeRange,
            )

            logDebug(
                "updateSeldaRelSession: topForegroundEvent=${topForegroundEvent?.packageName} [${timeRange.start.formatTimestamp()} ~ ${timeRange.end.formatTimestamp()}]"
            )
            allSessions.filter { it.isActive }.forEach {
                val isForeground = it.packageName == topForegroundEvent?.packageName
                val now = now()
                if (isForeground) {
                    it.onForegroundSuccess(now)
                } else {
                    it.onForegroundFailure(now)
                }
                // Re-putting after each update restarts the 30 s write expiry, so sessions
                // refreshed on each pass are not evicted. A session that goes 30 s without this
                // put expires and reaches onGamingSessionEvicted.
                putSession(it)
                if (it.isBackground) {
                    // Invalidating before finishSession makes the removal EXPLICIT, so the
                    // listener gets onGamingSessionEnded and no eviction callback.
                    removeSession(it.packageName)
                    finishSession(it)
                }
            }
        }
    }

    /**
     * Paired with onStopSeldaRel in finishSession for the same package name.
     */
    private fun notifySessionStarted(session: GamingSession) {
        listener?.onGamingSessionStarted(session)
        seldaRelManager.onStartSeldaRel(session.packageName)
    }

    /**
     * Built for the checkMonitor log line. allSessions and isMonitorRunning take the same locks as
     * elsewhere, and the tracker lock is reentrant when this is called from inside checkMonitor.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("isMonitoring=$isMonitorRunning ")
            append("isSeldaRelOn=${isSeldaRelOn()} ")
            activeSession?.let {
                append("claimableSession=$it ")
            }
            val sessions = allSessions
            if (sessions.isNotEmpty()) {
                sessions.forEach {
                    append("$it, ")
                }
            }
            append("listener.hashCode=[${listener?.hashCode()?.let { abs(it) }}] ")
        }.toString()
    }

    companion object {
        /**
         * 3000 ms; the claimable foreground window starts this long before activeTime.
         */
        private val foregroundWindowMs = 3.seconds.inWholeMilliseconds

        /**
         * 120_000 ms; both seldaRel queries start this far before their reference time.
         */
        private val lookbackMs = 2.minutes.inWholeMilliseconds

        /**
         * 1_200_000 ms; the minimum gap between two check-ins of the same kind.
         */
        private val checkInIntervalMs = 20.minutes.inWholeMilliseconds
    }

    /**
     * Implementations receive calls from the monitor thread, from Rx callback threads and from the
     * threads that call public methods; only the one instance set in listener is notified.
     */
    interface SessionListener {
        fun onGamingSessionStarted(session: GamingSession)
        fun onGamingSessionEvicted(session: GamingSession)
        fun onClaimableSessionFinalizing(session: GamingSession)
        fun onClaimableSessionUpdated(session: GamingSession)
        fun onGamingSessionEnded(session: GamingSession)
        fun onMonitorStarted()
        fun onClaimableSessionStarted(session: GamingSession)
        fun onClaimableSessionResumed(session: GamingSession)
        fun onClaimableSessionCompleted(session: GamingSession)
        fun onClaimableSessionClaimSuccess(session: GamingSession, event: RewardEvent)
        @WorkerThread
        fun onClaimableSessionRewardFailed(session: GamingSession, rewardFailedException: RewardFailedException)
        fun onMonitorStopped()
    }

    /**
     * Reuses the reward created at session start when it exists, otherwise creates one now. The
     * install check runs before submission, and the submission uses the session's current
     * durationMs. On success the event is stored, and claimed rewards trigger the P2P log and the
     * all-completed analytics.
     */
    private fun claimCampaignSession(
        claimableSession: GamingSession,
        campaignMeta: CampaignMeta,
    ): Single<RewardEvent> {
        val campaignMetaPackageName = claimableSession.packageName
        val reward = claimableSession.createdCampaignReward
            ?.let { Single.just(it) }
            ?: run {
                logDebug("claimCampaignSession: prepareReward")
                prepareCampaignReward(campaignMeta)
            }
        return wrapRewardWithSecurityCheck(claimableSession, reward)
            .flatMap { createReward ->
                submitCampaignReward(
                    campaignMeta = campaignMeta,
                    claimableSession = claimableSession,
                    campaignMetaPackageName = campaignMetaPackageName,
                    reward = createReward,
                )
            }.doOnSuccess { event ->
                onCampaignRewardClaimed(
                    claimableSession = claimableSession,
                    tracker = this,
                    campaignMeta = campaignMeta,
                    event = event,
                )
            }
    }

    /**
     * Stores the event on the session whatever its type. The P2P log and the all-completed
     * analytics run only for RewardClaimed; callers pass this as tracker.
     */
    private fun onCampaignRewardClaimed(
        claimableSession: GamingSession,
        tracker: ClaimableSessionTracker,
        campaignMeta: CampaignMeta,
        event: RewardEvent,
    ) {
        claimableSession.finalizeRewardEvent = event
        tracker.logDebug("claimCampaignSession: checkAndSubmitReward: Success. ${event::class.java.simpleName}")
        if (event is RewardEvent.RewardClaimed) {
            if (campaignMeta.isRegisterP2PLogRequired) {
                Logger2.info("claimCampaignSession: registerLog P2PRewarded")
                campaignMeta.logP2PRewardClaimed(event)
            }

            if (tracker.isLastRewardableCampaign(claimableSession.campaignMeta)) {
                analyticsManager.trackP2pAllCompleted()
            }
        }
    }

    /**
     * Fetches remote config and decides whether to run the install check. The security config flag
     * decides, falling back to AppConstants.isEnabled() when it is absent, and test mode forces
     * the check on. The check is skipped for campaigns that do not need the P2P log. Otherwise a
     * pending install with rewardClaimedCount 0 is required. Every error, including a failed
     * config fetch, is recorded and passed on; finalize turns it into CLAIM_REWARD_FAILURE.
     */
    private fun wrapRewardWithSecurityCheck(
        claimableSession: GamingSession,
        createReward: Single<Reward>,
    ): Single<Reward> {
        val packageName = claimableSession.packageName
        val checkP2PInstallEnabled = claimableSession.campaignMeta?.isRegisterP2PLogRequired == true
        return remoteConfigRepository.fetchRemoteConfig(true)
            .map { remoteConfig ->
                val isPerformP2PInstallCheck = RemoteConfigParser
                    .getSecurityConfig(remoteConfig, gson)
                    ?.isPerformP2PInstallCheck

                (isPerformP2PInstallCheck ?: AppConstants.INSTANCE.isEnabled()) ||
                    AppConstants.INSTANCE.isTestMode()
            }.flatMap { performP2pInstallCheck ->
                if (!performP2pInstallCheck || !checkP2PInstallEnabled) {
                    return@flatMap createReward
                }

                packageAppRepository.getPendingInstall(packageName)
                    .flatMap pendingInstallFlatMap@{ pendingInstallOptional ->
                        val pendingInstall = pendingInstallOptional.getOrNull()
                        Logger2.debug("PerformP2PInstallCheck: pendingInstall=$pendingInstall")
                        if (pendingInstall == null) {
                            Logger2.warn("PerformP2PInstallCheck: $packageName install record does not exist")

                            return@pendingInstallFlatMap Single.error<Reward>(
                                UnattributedP2PInstallException(
                                    "Install record not found",
                                    "package_name" to claimableSession.packageName,
                                )
                            )
                        }
                        // updatePendingInstallRewardCount raises this count after each successful
                        // submission, so a second claim for the same package is refused here.
                        if (pendingInstall.rewardClaimedCount >= 1) {
                            Logger2.warn("PerformP2PInstallCheck: $packageName claimed more than once")

                            return@pendingInstallFlatMap Single.error<Reward>(
                                DuplicateRewardClaimException(
                                    "Reward claimed more than once",
                                    "package_name" to claimableSession.packageName
                                )
                            )
                        }
                        Logger2.debug("PerformP2PInstallCheck: $packageName has not been claimed")
                        createReward
                    }
            }.doOnError { e ->
                reportRewardError(e)
            }
    }

    private fun reportRewardError(e: Throwable) {
        // When getCrashlytics returns null, nothing is recorded and the error still propagates.
        getCrashlytics()?.recordException(e)
    }

    private fun prepareCampaignReward(
        campaignMeta: CampaignMeta,
    ): Single<Reward> {
        // The same call that onNewP2PGamingSession makes at session start, used when that early
        // reward has not been stored.
        return rewardsRepository.claimCampaignReward(campaignMeta)
    }

    /**
     * Runs on the monitor thread and blocks on the server call. It sends when nothing has been
     * sent yet or more than 20 min have passed. The time is stored only on success, so a failed
     * check-in is retried on the next pass. Only a GraphQLException returns false. Example: last
     * sent at T, now T+19 min gives no call and true.
     */
    private fun GamingSession.sendCampaignCheckIn(): Boolean {
        var canReward = true
        val lastEventTime = lastCampaignCheckInEventTime
        if (lastEventTime == null || now() - lastEventTime > checkInIntervalMs) {
            logDebug("sendCampaignCheckIn: Sending server ping event. Last sent time was ${lastEventTime?.formatTimestamp()}")
            try {
                val sessionInvalid = userSource.checkSession(SessionCheckType.P2PCampaign, this).blockingGet()
                logDebug("sendCampaignCheckIn: Event sent to server")
                lastCampaignCheckInEventTime = now()
            } catch (e: Throwable) {
                logError("sendCampaignCheckIn", e)
                canReward = e !is GraphQLException
            }
        }
        return canReward
    }

    private fun GamingSession.sendRewardedPlayCheckIn(): Boolean {
        var canReward = true
        // Uses its own timestamp and SessionCheckType.Discover, so the two check-in intervals run
        // independently of each other.
        val lastEventTime = lastRewardedPlayCheckInEventTime
        if (lastEventTime == null || now() - lastEventTime > checkInIntervalMs) {
            logDebug("sendRewardedPlayCheckIn: Sending server ping event. Last sent time was ${lastEventTime?.formatTimestamp()}")
            try {
                val sessionInvalid = userSource.checkSession(SessionCheckType.Discover, this).blockingGet()
                logDebug("sendRewardedPlayCheckIn: Event sent to server")
                lastRewardedPlayCheckInEventTime = now()
            } catch (e: Throwable) {
                logError("sendRewardedPlayCheckIn", e)
                canReward = e !is GraphQLException
            }
        }
        return canReward
    }

    /**
     * Same flow as claimCampaignSession but without the install check or a campaign uuid; the
     * early reward is reused when it was stored.
     */
    private fun claimRewardedPlaySession(
        claimableSession: GamingSession,
        rewardedPlayMeta: RewardedPlayMeta,
    ): Single<RewardEvent> {
        val submitReward = claimableSession.createdRewardedPlayReward
            ?.let { Single.just(it) }
            ?: run {
                logDebug("claimRewardedPlaySession: prepareReward")
                rewardsRepository.claimRewardedPlay(
                    claimableSession.activeTime,
                    rewardedPlayMeta
                )
            }

        return submitReward.flatMap { reward ->
            submitRewardedPlayReward(this, claimableSession, reward)
        }.doOnSuccess { event ->
            onRewardedPlayClaimed(
                claimableSession = claimableSession,
                tracker = this,
                rewardedPlayMeta = rewardedPlayMeta,
                event = event
            )
        }
    }

    /**
     * Stores the event on the session whatever its type; the analytics call needs both a
     * RewardClaimed event and no other claimable rewarded play left.
     */
    private fun onRewardedPlayClaimed(
        claimableSession: GamingSession,
        tracker: ClaimableSessionTracker,
        rewardedPlayMeta: RewardedPlayMeta,
        event: RewardEvent,
    ) {
        claimableSession.finalizeRewardEvent = event
        tracker.logDebug("claimRewardedPlaySession: checkAndSubmitReward: Success. ${event::class.java.simpleName}")
        if (event is RewardEvent.RewardClaimed && tracker.isLastClaimableRewardedPlay(rewardedPlayMeta)) {
            analyticsManager.trackRewardedPlayAllCompleted()
        }
    }

    /**
     * The pending-install count is raised on every successful emission, whatever the event type,
     * and only for campaigns that need the P2P log.
     */
    private fun submitCampaignReward(
        campaignMeta: CampaignMeta,
        claimableSession: GamingSession,
        campaignMetaPackageName: String,
        reward: Reward,
    ): SingleSource<RewardEvent> {
        logDebug("claimCampaignSession: submitReward")
        return rewardsRepository.claimCreatedReward(
            createdReward = reward,
            packageName = campaignMetaPackageName,
            duration = claimableSession.durationMs,
            campaignUuid = campaignMeta.campaignUuid,
        ).doOnSuccess { event ->
            updatePendingInstallRewardCount(campaignMeta, campaignMetaPackageName, event)
        }
    }

    private fun submitRewardedPlayReward(
        tracker: ClaimableSessionTracker,
        claimableSession: GamingSession,
        reward: Reward,
    ): SingleSource<RewardEvent> {
        tracker.logDebug("claimRewardedPlaySession: submitReward for ${claimableSession.packageName}" +
                " sessionDurationMs=${claimableSession.durationMs.formatDuration()}")
        return rewardsRepository.claimCreatedReward(
            createdReward = reward,
            packageName = claimableSession.packageName,
            duration = claimableSession.durationMs,
        )
    }

    /**
     * The modifier returns a copy with the count raised by one. When no record exists it throws
     * instead of creating one.
     */
    private fun updatePendingInstallRewardCount(
        campaignMeta: CampaignMeta,
        campaignMetaPackageName: String,
        event: RewardEvent
    ) {
        if (campaignMeta.isRegisterP2PLogRequired) {
            packageAppRepository.createOrModifyPendingInstall(campaignMetaPackageName) { pendingInstall ->
                Logger2.debug("PerformP2PInstallCheck: insertOrUpdatePendingInstall(update rewardClaimedCount) $pendingInstall")
                pendingInstall?.copy(
                    rewardClaimedCount = pendingInstall.rewardClaimedCount + 1,
                ) ?: throw Exception("Existing pendingInstall for $campaignMetaPackageName does not exist")
            }
        }
    }


    /**
     * Builds the P2PRewarded log. click_proxy comes from the pending install's discoverApp url, or
     * an empty string; is_fraudulent falls back to false, and silver_amount is the rewarded
     * amount. A null campaign uuid is sent as an empty string.
     */
    private fun RewardEvent.RewardClaimed.logRewardedP2PEvent(
        campaignMeta: CampaignMeta,
        pendingInstallOptional: Optional<PendingInstall>,
    ): SingleSource<*> {
        val pendingInstall = pendingInstallOptional.getOrNull()
        val installMeta = pendingInstall?.getMeta(createGson())
        return p2PLogSource.registerLog(
            appProvider = campaignMeta.provider,
            campaignId = campaignMeta.campaignUuid ?: "",
            packageName = campaignMeta.packageName,
            step = P2PStep.P2PRewarded,
            extra = campaignMeta.partnerKey,
            map = mapOf(
                "click_proxy" to (installMeta?.discoverApp?.url ?: ""),
                "is_fraudulent" to (isFraudulentSilentFailure ?: false),
                "silver_amount" to amountRewarded,
            ),
        )
    }

    /**
     * Sends the foreground log with the duration in whole seconds (95_500 ms becomes 95); errors
     * are dropped, so finalize is never blocked by it.
     */
    private fun GamingSession.logP2PSessionForeground(campaignMeta: CampaignMeta) {
        p2PLogSource.registerLog(
            appProvider = campaignMeta.provider,
            campaignId = campaignMeta.campaignUuid ?: "",
            packageName = campaignMeta.packageName,
            step = P2PStep.P2PSessionForeground,
            extra = campaignMeta.partnerKey,
            map = mapOf(
                "duration_sec" to durationMs.milliseconds.inWholeSeconds,
            ),
        ).ignoreElement().onErrorComplete().subscribe().addTo(subscriptions)
    }

    /**
     * Logged once per new session whose campaign needs the P2P log, with no extra map; errors are
     * dropped.
     */
    private fun CampaignMeta.logP2PSessionStart() {
        p2PLogSource.registerLog(
            appProvider = provider,
            campaignId = campaignUuid ?: "",
            packageName = packageName,
            step = P2PStep.P2PSessionStart,
            extra = partnerKey,
        ).ignoreElement().onErrorComplete().subscribe().addTo(subscriptions)
    }

    /**
     * Looks up the pending install on the io scheduler, then registers the reward log; errors at
     * either step are dropped.
     */
    private fun CampaignMeta.logP2PRewardClaimed(rewardClaimed: RewardEvent.RewardClaimed) {
        packageAppRepository.getPendingInstallModel()
            .getPendingInstall(packageName)
            .flatMap { rewardClaimed.logRewardedP2PEvent(this, it) }
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
            .addTo(subscriptions)
    }

    /**
     * Returns the subject itself, not a read-only view, and the composite that owns every
     * subscription made here.
     */
    fun getActiveSessionSubject() = sessionSubject
    fun getSubscriptions() = subscriptions
    fun getApplicationContext() = application
    fun getPublishedLayoutSource() = publishedLayoutSource
    fun getRewardsRepository() = rewardsRepository
}

/** A length of time in milliseconds as hours, minutes, seconds and milliseconds, for the log. */
private fun Long.formatDuration(): String = formatGmtTime()
