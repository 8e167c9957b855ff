/*
 * Tracks two kinds of game sessions from Android usage-stats events: Gaming Mode sessions, which
 * expire when idle and are held in a small cache keyed by package, and at most one P2P campaign
 * session held in currentP2PSession. A UsageStatsMonitor on a single worker thread polls every
 * couple of seconds, calling updateP2PSession and then updateSeldaRelSession, which check each
 * session against the foreground events and finalize any that went to the background. checkMonitor
 * starts or stops that monitor when permission or Gaming Mode changes; onNewP2PGamingSession does
 * not start it, so a new P2P session is polled only once a monitor is running. Finalizing a P2P
 * session validates the campaign, then submits a reward asynchronously, and its uuid stays in
 * finalizingSessions until that finishes; the monitor waits a bounded time for that set to empty.
 * Results reach the UI only through the Listener callbacks.
 */
package com.daltanor.cortex.services.session.v2

import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import androidx.annotation.WorkerThread
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalNotification
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.EventModel
import com.daltanor.cortex.exceptions.CampaignValidationException
import com.daltanor.cortex.exceptions.RewardFailedException
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.SeldaRelManager
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.models.GamingSession
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.SessionType
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.events.RewardEvent.RewardClaimed
import com.daltanor.cortex.models.events.RewardEvent.SessionRewardFailed as RewardFailed
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DtStep
import com.daltanor.cortex.network.GraphQLException
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.repositories.RewardsRepository
import com.daltanor.cortex.sources.DtLogSource
import com.daltanor.cortex.sources.PublishedLayoutSource
import com.daltanor.cortex.sources.UserSource
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.GameListUtils
import com.daltanor.cortex.utils.LogHelper
import com.daltanor.cortex.utils.ScreenOnOffReceiver
import com.daltanor.cortex.utils.UsageEventsUtils
import app.util.addTo
import com.daltanor.cortex.utils.isBackground
import com.daltanor.cortex.utils.isForeground
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.timeSinceReboot
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.threeten.bp.Duration
import timber.log.Timber

class GamingSessionManager(
    val app: CortexApplication,
    val seldaRelManager: SeldaRelManager,
    val rewardManager: RewardManager,
    val rewardsRepository: RewardsRepository,
    val usageAccessManager: UsageAccessManager,
    val usageStatsManager: UsageStatsManager,
    val cortexUserManager: CortexUserManager,
    val analyticsManager: AnalyticsManager,
    val networkManager: NetworkManager,
    val userSource: UserSource,
    val eventModel: EventModel,
    val publishedLayoutSource: PublishedLayoutSource,
    val packageAppRepository: PackageAppRepository,
    val dtLogSource: DtLogSource,
) : LogHelper {
    /**
     * Settings read by the LogHelper v, w and e calls used throughout; isEnabled always reads true
     * and ignores assignment.
     */
    override val logTag: String = "CortexTracker2"
    override val isIncludeHashCode: Boolean = true
    override val isIncludeThreadName: Boolean = true
    override var isEnabled: Boolean
        get() = true
        set(value) {}

    /**
     * Gaming Mode sessions keyed by package name
     */
    private val seldaRelSessions by lazy {
        // Holds at most four sessions. An entry with no read or write for
        // GAMING_MODE_SESSION_TIMEOUT_MS expires, and expiry or size eviction is reported to
        // onRemoval. Guava runs that cleanup during later cache operations, not on a timer.
        CacheBuilder.newBuilder()
            .concurrencyLevel(4)
            .maximumSize(4)
            .expireAfterAccess(
                GAMING_MODE_SESSION_TIMEOUT_MS,
                TimeUnit.MILLISECONDS
            )
            .removalListener<String, GamingSession>(::onRemoval)
            .build<String, GamingSession>()
    }

    /**
     * Loaded once, on first use; getAppUsageEvents and getTopMostPackageName both skip events from
     * these packages.
     */
    private val ignoreTrackingPackageNames by lazy {
        GameListUtils.getTrackUsageIgnoreList(app)
    }

    /**
     * Because there is one thread, a monitor submitted while a killed one is still inside run()
     * waits in the queue until that run() returns.
     */
    private val singleThreadExecutor = Executors.newFixedThreadPool(1)

    /** Handling p2p campaigns */
    var currentP2PSession: GamingSession? = null
        /**
         * Only this class writes it. onNewP2PGamingSession sets it, and a finished finalization
         * clears it only while it still points at that same session, so a newer session started in
         * the meantime is kept.
         */
        private set

    /**
     * UUIDs of P2P sessions whose finalization has not completed yet.
     */
    var finalizingSessions: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Collects the init subscriptions, the fire-and-forget event and log writes, and the reward
     * chains; disposing it would cancel any of these still pending.
     */
    val disposable = CompositeDisposable()

    /**
     * Single receiver of all callbacks. Each call site uses ?., so a null listener drops the
     * event, and callbacks run on whichever thread triggered them.
     */
    var listener: Listener? = null

    /**
     * Latest monitor handed to the executor. It is replaced, not cleared, when a monitor stops, so
     * isMonitoring relies on that monitor's own running flag.
     */
    @Volatile
    private var monitor: UsageStatsMonitor? = null

    /**
     * Every emitted permission value, and each time Gaming Mode turns off, re-evaluates the
     * monitor. Gaming Mode turning on is filtered out here.
     */
    init {
        usageAccessManager.permission
            .subscribeOn(Schedulers.io())
            .subscribe {
                v("init: permission change")
                checkMonitor()
            }.addTo(disposable)

        seldaRelManager.seldaRelOn
            .subscribeOn(Schedulers.io())
            .filter { !it }
            .subscribe {
                v("init: Gaming Mode Off")
                checkMonitor()
            }.addTo(disposable)
    }

    /**
     * Called only from checkMonitor once monitoring is no longer required.
     */
    private fun finalizeAllSeldaRelSessions() {
        // finalizeSeldaRelSession does not remove entries, so invalidateAll follows. It removes
        // them as EXPLICIT, which fires no idle callback.
        getSeldaRelSessionList().toList()
            .forEach(::finalizeSeldaRelSession)
        seldaRelSessions.invalidateAll()
    }

    /**
     * Ends one Gaming Mode session. Session time is written only if the session was still active,
     * but the usage event, the listener callback and the SeldaRelManager stop notice happen on
     * every call. Callers remove the cache entry themselves.
     */
    private fun finalizeSeldaRelSession(session: GamingSession) {
        if (session.isActive) {
            session.deactivate()
            finalizeGamingSession(session)
        }

        // Written in the background; onErrorComplete drops any failure, so a failed write never
        // reaches the monitor loop.
        eventModel.persistEvent(
            session.packageName,
            "app_usage",
            session.durationMs,
            session.activeTime
        )
            .onErrorComplete()
            .subscribe()
            .addTo(disposable)

        listener?.onSeldaRelSessionStopped(session)
        seldaRelManager.onStopSeldaRel(session.packageName)
    }

    /**
     * Shared by both session kinds. activeTime is passed as the session's activeTime plus
     * durationMs; for example, 1,000,000 and 180,000 give 1,180,000.
     */
    private fun finalizeGamingSession(session: GamingSession) {
        packageAppRepository.updateGameAppSessionTime(
            packageName = session.packageName,
            elapsedTime = session.durationMs,
            activeTime = session.activeTime + session.durationMs
        )
    }

    /**
     * Deactivates the session first, so a repeat call returns early. Each check runs in order:
     * campaign missing, already claimed, user not supported, too short, then offline. The first
     * check that fails reports an error and completes immediately. Only when every check passes is
     * a reward prepared or reused and submitted, and that path completes in doFinally.
     */
    @Synchronized
    private fun finalizeP2PSession(p2pSession: GamingSession) {
        v("finalizeP2PSession: p2pSession=$p2pSession ")
        if (!p2pSession.isActive) {
            v("finalizeP2PSession: p2pSession=${p2pSession.uuid} is already finalizing")
            return
        }
        // isActive is the guard against double finalization. Clearing it here also makes
        // hasActiveP2PSession false, so monitoring may stop.
        p2pSession.deactivate()

        listener?.onP2PSessionFinalizing(p2pSession)
        finalizeGamingSession(p2pSession)

        // Tracked until finalization completes; the monitor waits for these before sleeping.
        finalizingSessions.add(p2pSession.uuid)

        // Called on every exit path, either at an early return or from doFinally. It removes the
        // uuid under the class lock because the monitor thread polls the set, then notifies the
        // listener and clears currentP2PSession only if it still refers to this session.
        val onFinalizeCompleted = {
            synchronized(this@GamingSessionManager) {
                v("onFinalizeCompleted: p2pSession.uuid = ${p2pSession.uuid} finalizingSessions=$finalizingSessions")
                finalizingSessions.remove(p2pSession.uuid)
            }
            listener?.onP2PSessionFinalized(p2pSession)

            if (currentP2PSession == p2pSession) {
                currentP2PSession = null
            }
        }

        // A session created before its campaign metadata was cached gets a second lookup here from
        // the latest map.
        if (p2pSession.campaignMeta == null) {
            p2pSession.campaignMeta = publishedLayoutSource.observeRewardableCampaignMetas.value
                ?.get(p2pSession.campaignId)
        }

        val campaignMeta = p2pSession.campaignMeta
        if (campaignMeta == null) {
            v("finalizeP2PSession: campaignMeta is null")
            listener?.onP2PRewardError(
                p2pSession,
                RewardFailedException(
                    RewardFailed.Type.CAMPAIGN_NO_LONGER_EXIST,
                    CampaignValidationException("Campaign not found. ${p2pSession.campaignId}")
                )
            )
            onFinalizeCompleted()
            return
        }

        // Each failed check reports its own RewardFailed.Type and completes without any network
        // call.
        if (campaignMeta.isClaimed) {
            v("finalizeP2PSession: isClaimed")
            listener?.onP2PRewardError(
                p2pSession,
                RewardFailedException(
                    RewardFailed.Type.ALREADY_CLAIMED,
                    CampaignValidationException("Reward already claimed")
                )
            )
            onFinalizeCompleted()
            return
        }

        if (!cortexUserManager.getCortexUser().isP2PSupported) {
            v("finalizeP2PSession: not isP2PSupported")
            listener?.onP2PRewardError(
                p2pSession,
                RewardFailedException(
                    RewardFailed.Type.NOT_SUPPORTED,
                    CampaignValidationException("User P2P not supported")
                )
            )
            onFinalizeCompleted()
            return
        }

        // Example: a 150,000 ms session is below the 180,000 ms minimum and fails with
        // SESSION_TIME_NOT_ELIGIBLE, while exactly 180,000 ms passes because the test is strictly
        // less-than.
        val minSessionTimeRequirement = P2P_MIN_REWARD_ELIGIBLE_SESSION_DURATION_MS
        v("finalizeP2PSession: ${p2pSession.durationMs.toDebugDurationString()} of ${minSessionTimeRequirement.toDebugDurationString()}")
        if (p2pSession.durationMs < minSessionTimeRequirement) {
            v("finalizeP2PSession: isSessionTimeEligible is false.")
            listener?.onP2PRewardError(
                p2pSession,
                RewardFailedException(
                    RewardFailed.Type.SESSION_TIME_NOT_ELIGIBLE,
                    CampaignValidationException("Session duration not eligible")
                )
            )
            onFinalizeCompleted()
            return
        }

        // Only this check uses an IOException as its cause; the others wrap a
        // CampaignValidationException.
        if (!networkManager.isConnected()) {
            v("finalizeP2PSession: not connected to internet")
            listener?.onP2PRewardError(
                p2pSession,
                RewardFailedException(
                    RewardFailed.Type.DEVICE_OFFLINE,
                    IOException("Network not available")
                )
            )
            onFinalizeCompleted()
            return
        }

        // Provider-specific log of the foreground duration in whole seconds; Duration.seconds
        // truncates, so 185,500 ms logs 185. A failure here is swallowed and does not block the
        // reward.
        if (campaignMeta.provider == AppProvider.DigitalTurbine) {
            Timber.d("finalizeP2PSession: registerDtLog P2PSessionForeground")
            dtLogSource.registerDtLog(
                step = DtStep.P2PSessionForeground,
                dtCampaignId = campaignMeta.campaignUuid.orEmpty(),
                packageName = campaignMeta.packageName,
                meta = mapOf("duration_sec" to Duration.ofMillis(p2pSession.durationMs).seconds)
            )
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
                .addTo(disposable)
        }

        (p2pSession.createdCampaignReward?.let { Single.just(it) } ?: run {
            // Runs only when the reward requested at session start has not arrived, so this is a
            // second prepareReward call.
            v("finalizeP2PSession: prepareReward")
            rewardsRepository.prepareReward(campaignMeta)
        })
            .flatMap { preparedReward ->
                v("finalizeP2PSession: submitReward")
                // The success value is handled below as RewardClaimed or RewardFailed. An error
                // from preparing or submitting goes to doOnError instead.
                rewardsRepository.submitReward(
                    preparedReward,
                    campaignMeta,
                    p2pSession.packageName
                )
            }
            .doOnSuccess { rewardEvent ->
                p2pSession.finalizeRewardEvent = rewardEvent

                v("finalizeP2PSession: checkAndSubmitReward: Success. ${rewardEvent.javaClass.simpleName}")
                when (rewardEvent) {
                    is RewardClaimed -> {
                        if (campaignMeta.provider == AppProvider.DigitalTurbine) {
                            Timber.d("finalizeP2PSession: registerDtLog P2PRewarded")
                            dtLogSource.registerDtLog(
                                step = DtStep.P2PRewarded,
                                dtCampaignId = campaignMeta.campaignUuid.orEmpty(),
                                packageName = campaignMeta.packageName,
                                meta = mapOf(
                                    "is_fraudulent" to (rewardEvent.isFraudulentSilentFailure ?: false),
                                    "silver_amount" to rewardEvent.amountRewarded
                                )
                            )
                                .ignoreElement()
                                .onErrorComplete()
                                .subscribe()
                                .addTo(disposable)
                        }

                        // Uses the campaign map as it is now. The current campaign never counts as
                        // "another" one, because entries with the same package are excluded.
                        if (isLastP2pCompleted(p2pSession.campaignMeta)) {
                            analyticsManager.eventActionP2PAllCompleted()
                        }
                        // The reward event is broadcast before the listener hears of the success.
                        rewardManager.sendRewardEvent(rewardEvent)
                        listener?.onP2PRewardSuccess(p2pSession, rewardEvent)
                    }
                    is RewardFailed -> {
                        // A refusal from the server arrives as a success value and is turned into
                        // the same exception type the listener gets for local failures.
                        listener?.onP2PRewardError(p2pSession, rewardEvent.toRewardFailedException())
                    }
                }
            }
            .doOnError { e ->
                w("finalizeP2PSession: checkAndSubmitReward: Error. $e")
                Timber.w(e)

                // Any thrown error is reported as CLAIM_REWARD_FAILURE and keeps the original
                // cause.
                listener?.onP2PRewardError(
                    p2pSession,
                    RewardFailedException(
                        RewardFailed.Type.CLAIM_REWARD_FAILURE,
                        e
                    )
                )
            }
            .doFinally {
                // Runs after success, error or disposal, removing the uuid so the monitor stops
                // waiting for it.
                onFinalizeCompleted()
            }
            .subscribe({ }, { Timber.w(it) })
            .addTo(disposable)
    }

    /**
     * Keeps only the latest foreground or background event per package and returns these sorted by
     * timestamp. Example: A to foreground at 100 and to background at 150, plus B to foreground at
     * 120, yields [B@120, A@150], so A is treated as background.
     */
    private fun getAppUsageEvents(range: LongRange): List<Event> {
        val usageEvents = usageStatsManager.queryEvents(range.first, range.last)

        val appMoveForeground = mutableMapOf<String, Event>()
        while (usageEvents.hasNextEvent()) {
            // A new Event is needed on each pass because the map stores the object; reusing one
            // instance would leave every entry pointing at the last event read.
            val currentEvent = Event()
            usageEvents.getNextEvent(currentEvent)

            if (!currentEvent.isForeground && !currentEvent.isBackground) {
                continue
            }

            // App that we're ignoring
            if (currentEvent.packageName in ignoreTrackingPackageNames) {
                continue
            }

            // With >=, a later event that has an equal timestamp replaces the earlier one; a
            // package not yet in the map compares against 0.
            if (currentEvent.timeStamp >= (appMoveForeground[currentEvent.packageName]?.timeStamp ?: 0L)) {
                appMoveForeground[currentEvent.packageName] = currentEvent
            }
        }

        return appMoveForeground.entries.map { it.value }.sortedBy { it.timeStamp }
    }

    /**
     * getIfPresent counts as an access, so it restarts that entry's expiry timer.
     */
    private fun getSeldaRelSession(packageName: String): GamingSession? =
        seldaRelSessions.getIfPresent(packageName)

    /**
     * Returns a copy, so callers can remove or finalize sessions while iterating over it.
     */
    @Synchronized
    private fun getSeldaRelSessionList(): List<GamingSession> = seldaRelSessions.asMap().values.toList()

    private val hasUsageAccessPermission: Boolean
        get() = usageAccessManager.getCurrentPermission() == Permission.GRANTED

    /**
     * Returns the package of the last foreground event in the range that is not on the ignore
     * list, or null if there is none. Example: X@10 then ignored Y@20 gives X, while X@10 then
     * Z@20 gives Z.
     */
    private fun getTopMostPackageName(range: LongRange): String? {
        val usageEvents = usageStatsManager.queryEvents(range.first, range.last)

        // One Event is reused here because only its package name is copied out.
        val currentEvent = Event()
        var result: String? = null
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(currentEvent)

            if (!UsageEventsUtils.isForegroundEvent(currentEvent)) {
                continue
            }

            /**
             * The last foreground event of a tracked app wins.
             */
            if (currentEvent.packageName !in ignoreTrackingPackageNames) {
                result = currentEvent.packageName
            }
        }

        return result
    }

    /**
     * False when there is no session or when finalization has deactivated it.
     */
    private fun hasActiveP2PSession(): Boolean {
        return currentP2PSession?.isActive ?: false
    }

    /**
     * Background events are not considered, only which tracked app came to the front last. If the
     * user switches to an ignored package, this app still counts as foreground.
     */
    private fun isAppForeground(packageName: String, range: LongRange): Boolean =
        packageName == getTopMostPackageName(range)

    /**
     * Every throwable maps to false, so any error during a poll ends the monitor loop.
     */
    private fun isContinueRunning(throwable: Throwable): Boolean = when (throwable) {
        else -> false
    }

    /**
     * A null value, before anything is emitted, counts as off.
     */
    private fun isSeldaRelOn(): Boolean {
        return seldaRelManager.seldaRelOn.value == true
    }

    /**
     * The given campaign is the last one completed when no other unrestricted,
     * unclaimed campaign with a different package is left.
     */
    private fun isLastP2pCompleted(campaignMeta: CampaignMeta?): Boolean {
        // Returns false, and logs an error, when the map is null or empty or campaignMeta is null.
        // Example: unclaimed, unrestricted campaigns for packages P (current) and Q give false;
        // with only P left, true. Restricted or claimed entries never count.
        publishedLayoutSource.observeRewardableCampaignMetas.value?.let { metaMap ->
            if (metaMap.isEmpty()) {
                e("rewardableCampaignMetaMap is empty")
                return false
            }

            campaignMeta?.let { meta ->
                val unclaimedCampaigns = metaMap.values
                    .filter { !it.isRestricted && !it.isClaimed }
                val unclaimedCampaignsWithoutCurrent = unclaimedCampaigns
                    .filter { it.packageName != meta.packageName }

                // This user has only the current completed campaign left to be claimed.
                if (unclaimedCampaignsWithoutCurrent.isEmpty()) {
                    return true
                }

                // Any other campaigns left means current is not last.
                return false
            } ?: run {
                e("campaignMeta is null")
                return false
            }
        } ?: run {
            e("rewardableCampaignMetaMap is null")
            return false
        }
    }

    /**
     * Monitoring is required when usage access is granted and either Gaming Mode is on
     * or a P2P session is active.
     */
    private fun isMonitoringRequired(): Boolean {
        // The monitor re-checks this after every poll. Losing permission, or the P2P session
        // ending while Gaming Mode is off, stops the loop within one cycle.
        return hasUsageAccessPermission && (isSeldaRelOn() || hasActiveP2PSession())
    }

    /**
     * The start callbacks fire before the caller stores the session in the cache.
     */
    private fun onNewSeldaRelSession(session: GamingSession) {
        listener?.onSeldaRelSessionStarted(session)

        // Notify SeldaRelManager that the game started.
        seldaRelManager.onStartSeldaRel(session.packageName)
    }

    /**
     * Guava calls this on the thread whose cache operation triggered the removal, which can be the
     * monitor thread or a caller of checkMonitor.
     */
    fun onRemoval(notification: RemovalNotification<String, GamingSession>) {
        // Only expiry (30 s without a read or write) and eviction by the 4-entry size limit count
        // as idle. Explicit invalidation and replacement by put() are ignored, so finalized
        // sessions never reach onSeldaRelSessionIdle.
        when (notification.cause) {
            RemovalCause.EXPIRED,
            RemovalCause.SIZE -> {
                listener?.onSeldaRelSessionIdle(notification.value!!)
            }
            else -> { }
        }
    }

    @Synchronized
    private fun putSeldaRelSession(session: GamingSession) {
        seldaRelSessions.put(session.packageName, session)
    }

    @Synchronized
    private fun removeSeldaRelSession(packageName: String) {
        seldaRelSessions.invalidate(packageName)
    }

    /**
     * Send check in event to keep P2P campaign alive
     *
     * @return true if success or the request is unnecessary, otherwise false.
     */
    private fun sendP2PCheckIn(session: GamingSession): Boolean {
        // At most one check-in per P2P_CHECK_IN_FREQUENCY_MS. After a check-in at t=100,000, a
        // pass at 120,000 sends nothing (20,000 is not greater than 20,000), while one at 121,000
        // sends. The request blocks the monitor thread through blockingGet.
        val lastCheckIn = session.lastCampaignCheckInEventTime
        if (lastCheckIn == null ||
            now() - lastCheckIn > P2P_CHECK_IN_FREQUENCY_MS
        ) {
            v(
                "sendP2PCheckInEvent: Sending server ping event. Last sent time was ${
                    lastCheckIn?.toDebugTimeString()
                }"
            )
            return try {
                userSource.sendP2PCheckIn(session).blockingGet()

                v("sendP2PCheckInEvent: Event sent to server")
                // Only a successful send moves the timestamp.
                session.lastCampaignCheckInEventTime = now()
                true
            } catch (t: Throwable) {
                w("sendP2PCheckInEvent", t)
                // A GraphQLException returns false and forces finalization. Any other error
                // returns true so the session continues. lastCampaignCheckInEventTime is left
                // unchanged, so the next pass retries.
                t !is GraphQLException
            }
        }
        return true
    }

    @Synchronized
    private fun startMonitor() {
        // A killed monitor already reads as not running, so a replacement can be queued behind it
        // on the single thread.
        if (isMonitoring) {
            w("Already starting monitoring")
            return
        }
        // monitor is assigned before execute, and running starts true, so isMonitoring is true at
        // once even while the runnable still waits in the queue.
        singleThreadExecutor.execute(UsageStatsMonitor().also {
            v("Executing monitor ${it.hashCode()}")
            monitor = it
        })
    }

    @Synchronized
    private fun stopMonitor() {
        // kill only sets the flag and interrupts; the monitor's finally block does the cleanup
        // later on its own thread.
        if (!isMonitoring) {
            w("Already Stopping monitoring")
            return
        }
        monitor?.apply {
            w("Killing monitor ${hashCode()}")
            kill()
        }
    }

    /**
     * First creates sessions for enabled installed games that came to the front in the window. It
     * then checks every active session against the top app over one window that starts at the
     * oldest activeTime, and removes and finalizes those that end up background. Each query starts
     * GAMING_MODE_QUERY_OFFSET_MS before its anchor.
     */
    private fun updateSeldaRelSession(lastQueryTime: Long) {
        if (!isSeldaRelOn()) {
            return
        }

        val appMoveEvents = getAppUsageEvents(
            LongRange(
                lastQueryTime - GAMING_MODE_QUERY_OFFSET_MS,
                now()
            )
        )

        // Only each package's latest event counts, so a game whose last event in the window went
        // to the background gets no new session.
        appMoveEvents.forEach { event ->
            if (event.isForeground) { // * found a moveToForeground
                // Create session if haven't
                val packageName = event.packageName
                val existingSession = getSeldaRelSession(packageName)
                val isGame =
                    packageAppRepository.installedGameMap[packageName]?.isEnabled ?: false
                v("updateSeldaRelSession:isForeground: packageName=$packageName isGame=$isGame, existing=$existingSession")
                // An existing session for the same package is left as is, so coming back to a
                // cached game continues it rather than creating another.
                if (existingSession == null && isGame) {
                    GamingSession.create(SessionType.SeldaRel, packageName).also { newSession ->
                        newSession.onForegroundSuccess(now())
                        onNewSeldaRelSession(newSession)
                        putSeldaRelSession(newSession)
                    }
                }
            } else { // * moveToBackground, ignore
            }
        }

        // * Get the smallest active time of all existing gaming modes session
        getSeldaRelSessionList().minByOrNull {
            it.activeTime
        }?.activeTime?.let { activeTime ->
            // * Query all events starting from this time until now
            val timelimit = LongRange(
                activeTime - GAMING_MODE_QUERY_OFFSET_MS,
                now()
            )

            // Example: sessions with activeTime 50,000 and 80,000 are checked over one query from
            // 48,000 to now. With no cached session, this block is skipped.
            val topForegroundEvent = getTopMostPackageName(timelimit)

            v(
                "updateSeldaRelSession: topForegroundEvent=$topForegroundEvent" +
                        " [${timelimit.first.toDebugTimeString()} ~ ${timelimit.last.toDebugTimeString()}]"
            )

            /**
             * Get the package name of the foreground game that we see,
             * and then we loop all active sessions to find a session to active or deactivate.
             */
            getSeldaRelSessionList()
                .filter(GamingSession::isActive)
                .forEach { session ->
                    if (session.packageName == topForegroundEvent) {
                        session.onForegroundSuccess(now())
                    } else {
                        // * any other active session is no longer the top-most app
                        session.onForegroundFailure(now())
                    }

                    // Writing the session back refreshes its access time, so an active session
                    // does not expire while it keeps being polled.
                    putSeldaRelSession(session)

                    /**
                     * Sessions that are now in the background are removed and finalized.
                     */
                    if (session.isBackground) {
                        // invalidate() removes with RemovalCause.EXPLICIT, so onRemoval does not
                        // report this session as idle. Removing before finalizing keeps it out of
                        // any later getSeldaRelSessionList() call.
                        removeSeldaRelSession(session.packageName)
                        finalizeSeldaRelSession(session)
                    }
                }
        }
    }

    /**
     * Does nothing when there is no session. An active session is tested over a window from three
     * minutes before activeTime to one second ago, and a check-in is sent only while it is
     * foreground. The session is finalized when it reports background or a check-in returns false.
     * An inactive session that is background still reaches finalizeP2PSession, which returns
     * early.
     */
    private fun updateP2PSession(lastQueryTime: Long) {
        val session = currentP2PSession
        if (session == null) {
            return
        }
        v("updateP2PSession: $session")
        // Stays null when no check-in was attempted; null counts as neither success nor failure.
        var checkInSuccessful: Boolean? = null
        if (session.isActive) {
            // Example: activeTime 1,000,000 and now 1,500,000 query from 820,000 to 1,499,000.
            val range = LongRange(
                session.activeTime - P2P_QUERY_OFFSET_MS,
                now() - 1_000L
            )

            checkInSuccessful = if (isAppForeground(session.packageName, range)) {
                v("updateP2PSession: onForegroundSuccess")
                session.onForegroundSuccess(now())
                sendP2PCheckIn(session)
            } else {
                v("updateP2PSession: onForegroundFailure")
                session.onForegroundFailure(now())
                null
            }
            listener?.onP2PSessionUpdated(session)
        }

        if (checkInSuccessful == false) {
            v("server checkin failure, forcing finalize p2p session")
        }

        if (session.isBackground || checkInSuccessful == false) {
            v("updateP2PSession: ${session.packageName} is now background. Going to finalizeP2PSession")
            finalizeP2PSession(session)
        }
    }

    /**
     * Starts or stops the [UsageStatsMonitor] as required.
     * - if sessions are still finalizing and no monitor is running, do nothing, return false
     * - if [isMonitoringRequired] == false, finalize Gaming Mode sessions, stop any running monitor, return false
     * - otherwise start a monitor if none is running, return true
     */
    @Synchronized
    fun checkMonitor(): Boolean {
        v("checkMonitor: $this")
        // If a P2P reward is still finalizing after the monitor has stopped, nothing changes, and
        // Gaming Mode sessions are not finalized on this call.
        if (finalizingSessions.isNotEmpty() && !isMonitoring) {
            return false
        }
        return if (isMonitoringRequired()) {
            startMonitor()
            true
        } else {
            // Finalizing runs before stopping, so the cached Gaming Mode sessions end even when no
            // monitor was running.
            finalizeAllSeldaRelSessions()
            stopMonitor()
            false
        }
    }

    /**
     * True from startMonitor until kill is called or run() exits.
     */
    val isMonitoring: Boolean
        get() = monitor?.running == true

    /**
     * If the same package already has an active session, it is only reported again; a different
     * package first finalizes the old session. If the user does not support P2P, the method
     * returns after that without a new session. Otherwise the new session is published even
     * without cached campaign metadata.
     */
    fun onNewP2PGamingSession(packageName: String, campaignId: String) {
        val existingSession = currentP2PSession
        if (existingSession != null && existingSession.isActive) {
            if (existingSession.packageName == packageName) {
                listener?.onP2PExistingSessionActive(existingSession)
                return
            }
            finalizeP2PSession(existingSession)
        }

        if (!cortexUserManager.getCortexUser().isP2PSupported) {
            v("onNewP2PGamingSession: packageName=$packageName isP2PSupported=false")
            return
        }

        GamingSession.create(SessionType.Claimable, packageName, campaignId).also { session ->
            session.campaignMeta = publishedLayoutSource.observeRewardableCampaignMetas.value
                ?.get(campaignId)

            // Preparing now lets finalizeP2PSession reuse the reward. If this request has not
            // finished, or it failed, finalization prepares another one.
            session.campaignMeta?.let { campaignMeta ->
                rewardsRepository.prepareReward(campaignMeta)
                    .subscribe({ session.createdCampaignReward = it }, { Timber.w(it) })
                    .addTo(disposable)

                if (campaignMeta.provider == AppProvider.DigitalTurbine) {
                    Timber.d("onNewP2PGamingSession: registerDtLog")
                    dtLogSource.registerDtLog(
                        step = DtStep.P2PSessionStart,
                        dtCampaignId = campaignMeta.campaignUuid.orEmpty(),
                        packageName = campaignMeta.packageName
                    )
                        .ignoreElement()
                        .onErrorComplete()
                        .subscribe()
                        .addTo(disposable)
                }
            }

            // This does not start the monitor.
            listener?.onP2PNewSessionActive(session)
            currentP2PSession = session
        }
    }

    /**
     * Used in checkMonitor's log line. It lists each cached Gaming Mode session and the absolute
     * value of the listener's hash.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("isMonitoring=$isMonitoring ")
            append("isSeldaRelOn=${isSeldaRelOn()} ")
            currentP2PSession?.let {
                append("p2pSession=$it ")
            }
            val seldaRelSessionList = getSeldaRelSessionList()
            if (seldaRelSessionList.isNotEmpty()) {
                seldaRelSessionList.forEach {
                    append("$it, ")
                }
            }
            append("listener.hashCode=[${listener?.hashCode()?.let { abs(it) }}] ")
        }.toString()
    }

    /**
     * Polls usage stats on a worker thread to update the P2P and Gaming Mode sessions.
     */
    private inner class UsageStatsMonitor : Runnable {
        /**
         * Volatile because kill, isMonitoring and the loop use it from different threads. It
         * starts true, so a monitor that was just submitted already counts as running.
         */
        @Volatile
        var running = true

        /**
         * Set when run() starts and interrupted to cut sleeps short. It is null before then, so an
         * early kill only clears the flag, and run() returns right after registering the receiver.
         */
        var runningThread: Thread? = null

        /**
         * Set when run() begins and cleared on exit, so aliveDurationMs is null outside a run.
         */
        private var aliveAt: Long? = null // time since reboot
        private val aliveDurationMs: Long?
            get() = aliveAt?.let { timeSinceReboot() - it }

        /**
         * Returns false when interrupted; the screen-off sleep loop then ends and polling resumes.
         * Catching the exception clears the thread's interrupt flag.
         */
        private fun interruptableSleep(millis: Long = MONITORING_FREQ_MS): Boolean {
            try {
                Thread.sleep(millis)
                return true
            } catch (e: InterruptedException) {
                v("[DEBUG] Sleep interrupted")
                return false
            }
        }

        fun kill() {
            running = false
            runningThread?.interrupt()
        }

        /**
         * Registers a screen receiver, then loops: poll, wait a bounded time for pending P2P
         * finalizations, exit if monitoring is no longer required, then sleep. On every exit path
         * the finally block unregisters the receiver, clears finalizingSessions and reports the
         * stop.
         */
        override fun run() {
            runningThread = Thread.currentThread()

            // The first poll looks back one MONITORING_FREQ_MS interval.
            var lastQueryTime = now() - MONITORING_FREQ_MS
            aliveAt = timeSinceReboot()

            val screenOnOffReceiver = object : ScreenOnOffReceiver() {
                override fun onScreenChange(screenOn: Boolean) {
                    super.onScreenChange(screenOn)
                    v("ScreenOnOffReceiver: screenOn=$screenOn duration=${screenOffDurationMs?.toDebugDurationString()}")
                    // Interrupting cuts the current sleep short, so a screen change is handled on
                    // the next poll instead of after a long sleep.
                    runningThread?.interrupt()
                }
            }
            try {
                app.registerReceiver(
                    screenOnOffReceiver,
                    screenOnOffReceiver.intentFilter
                )

                if (!running) return
                listener?.onUsageStatsMonitorStartedRunning()

                while (running) {
                    try {
                        updateP2PSession(lastQueryTime)
                        updateSeldaRelSession(lastQueryTime)
                        // Set only when both updates succeed.
                        lastQueryTime = now()
                    } catch (t: Throwable) {
                        w("error", t)
                        running = isContinueRunning(t)
                    }

                    // Give sessions more time to finish
                    val currentMillis = timeSinceReboot()
                    // Checks every 500 ms and gives up once 6,000 ms have passed, leaving any
                    // still-pending uuids in the set. An interrupt only ends one 500 ms wait
                    // early.
                    while (synchronized(this@GamingSessionManager) { finalizingSessions.isNotEmpty() }) {
                        if (timeSinceReboot() - currentMillis >= GAMING_SESSION_FINALIZE_MAX_WAIT_MS) {
                            break
                        }
                        synchronized(this@GamingSessionManager) {
                            v("Waiting for sessions to finish: $finalizingSessions")
                        }
                        interruptableSleep(500)
                    }

                    // Checked after the wait, so a P2P session finalized in this poll while Gaming
                    // Mode is off ends the monitor now.
                    if (!isMonitoringRequired()) {
                        v("UsageStatsMonitor no longer required")
                        return
                    }

                    // Keep sleeping longer while the screen has been off for a while
                    var sleep_amount = MONITORING_FREQ_MS
                    // The first sleep is always MONITORING_FREQ_MS. If it completes, running is
                    // still true and the screen has been off for more than 10 s, sleeping repeats
                    // at MONITORING_FREQ_SCREEN_OFF_MS without polling. Example: with the screen
                    // off for 12 s, there is one 2 s sleep, then 5-minute sleeps until a screen
                    // change interrupts one.
                    while (
                        interruptableSleep(sleep_amount) &&
                        running &&
                        (screenOnOffReceiver.screenOffDurationMs ?: 0)
                        > Duration.ofSeconds(10).toMillis()
                    ) {
                        if (sleep_amount != MONITORING_FREQ_SCREEN_OFF_MS) {
                            v("Switching to long sleeping mode.")
                            sleep_amount = MONITORING_FREQ_SCREEN_OFF_MS
                        }
                    }
                }
            } finally {
                aliveAt = null
                ActivityUtils.unregisterReceiverSafely(app, screenOnOffReceiver)
                // Cleared so that a leftover uuid cannot keep checkMonitor's guard from acting
                // after this monitor is gone.
                synchronized(this@GamingSessionManager) {
                    finalizingSessions.clear()
                }

                // Set before the stop callback, so a listener that calls checkMonitor sees
                // isMonitoring as false and can queue a new monitor.
                running = false
                listener?.onUsageStatsMonitorStoppedRunning()
            }
        }
    }

    /**
     * Callbacks for session and monitor state changes.
     */
    interface Listener {
        /**
         * Comes from onRemoval only for expiry or size eviction, never for a finalized session.
         */
        fun onSeldaRelSessionIdle(session: GamingSession)

        fun onSeldaRelSessionStarted(session: GamingSession)

        fun onSeldaRelSessionStopped(session: GamingSession)

        fun onP2PExistingSessionActive(session: GamingSession)

        fun onP2PNewSessionActive(session: GamingSession)

        /**
         * Called from finalizeP2PSession, which may run on the monitor thread, on the caller of
         * onNewP2PGamingSession, or on the thread where the reward chain emits.
         */
        @WorkerThread
        fun onP2PRewardError(session: GamingSession, error: RewardFailedException)

        fun onP2PRewardSuccess(session: GamingSession, success: RewardClaimed)

        fun onP2PSessionFinalized(session: GamingSession)

        /**
         * Called right after deactivation and before any check, so it always comes before
         * onP2PSessionFinalized.
         */
        fun onP2PSessionFinalizing(session: GamingSession)

        fun onP2PSessionUpdated(session: GamingSession)

        /**
         * Called on the monitor thread only after the receiver is registered and the run was not
         * already killed.
         */
        fun onUsageStatsMonitorStartedRunning()

        /**
         * Called on every exit from run(), including the early one that had no started callback.
         */
        fun onUsageStatsMonitorStoppedRunning()
    }

    companion object {
        /**
         * Idle expiry for cached Gaming Mode sessions; active ones are refreshed on each poll by
         * putSeldaRelSession.
         */
        const val GAMING_MODE_SESSION_TIMEOUT_MS: Long = 30_000L // 30 seconds

        const val GAMING_SESSION_FINALIZE_MAX_WAIT_MS = 6_000L // 6 seconds

        /**
         * Normal poll interval; also the look-back of the first poll.
         */
        const val MONITORING_FREQ_MS: Long = 2_000L // 2 seconds
        /**
         * Used only after the screen has been off for more than 10 s.
         */
        const val MONITORING_FREQ_SCREEN_OFF_MS: Long = 300_000L // 5 minutes

        /**
         * Offset subtracted from the start of Gaming Mode usage event queries.
         */
        val GAMING_MODE_QUERY_OFFSET_MS: Long = Duration.ofSeconds(2).toMillis()

        /**
         * Offset subtracted from the active time of the P2P session when querying usage events.
         */
        val P2P_QUERY_OFFSET_MS: Long = Duration.ofMinutes(3).toMillis()

        /**
         * Minimum P2P session duration that is eligible for a reward.
         */
        val P2P_MIN_REWARD_ELIGIBLE_SESSION_DURATION_MS: Long = Duration.ofMinutes(3).toMillis()

        /**
         * How often we notify the server that a p2p campaign is still active
         */
        val P2P_CHECK_IN_FREQUENCY_MS: Long = Duration.ofSeconds(20).toMillis()
    }
}
