/*
 * Posts status notifications and overlay toasts for a tracked peer-to-peer gaming session, from
 * "starting" through timer updates to reward, interruption, offline and error outcomes. Most
 * user-facing alerts go through showNotification, which shows an overlay toast when the app may
 * draw overlays and otherwise posts a notification on the default channel. Session and foreground
 * notifications are built by the file-level NotificationHelper.build and posted with fixed ids.
 * The claimable currencies of a GamingSession choose the message text, with ZSILVER checked before
 * EXP. Subclasses supply only errorMessageFormatter, which turns a Throwable into a description.
 */
package app.tracking

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import com.daltanor.cortex.R
import com.daltanor.cortex.R.string
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.GamingSession
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.PackageApp
import ads.ErrorMessageMapper
import logging.Logger2 as AppLog
import app.time.Duration as TimeSpan
import app.toast.OverlayToast
import app.util.NotificationChannels
import app.util.NotificationHelper
import app.util.TaggedLogger
import app.util.TimeUtils
import app.util.cancelNotifications
import app.util.createContentIntent
import app.util.getPackageApp
import app.util.PermissionUtils.hasOverlayPermission
import app.util.notify
import app.util.createContentIntent as uri
import java.util.TimerTask
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * Shows notifications and overlay toasts about peer-to-peer gaming sessions.
 */
abstract class P2pSessionNotifier(
    private val logTag: String,
    val context: Context
) : TaggedLogger {
    /**
     * Built on first access and then reused by every alert that has no session-specific deep link;
     * it can be null, in which case the notification gets no content intent.
     */
    private val pendingIntent: PendingIntent? by lazy {
        context.createContentIntent()
    }

    /**
     * Reported through isHashTagged and not reassigned in the shown code, so it stays false.
     */
    private var active = false
    /**
     * Reported through isLoggingEnabled; it starts true, so the TaggedLogger helpers log.
     */
    private var ready = true

    companion object {
        /**
         * Channel for session and foreground notifications; showNotification uses the default
         * channel instead.
         */
        private val channelId = NotificationChannels.SESSION_NOTIFICATION_CHANNEL_ID

        /**
         * Timeout in milliseconds for every overlay toast shown here.
         */
        private const val displayDurationMs = 3_000L
    }

    override fun getLogTag() = logTag

    override fun isLoggingEnabled(): Boolean = ready

    override fun isHashTagged(): Boolean = active

    abstract val errorMessageFormatter: ErrorMessageMapper

    /**
     * Formats a millisecond count as HH:MM:SS. Minutes and seconds are reduced modulo 60 and hours
     * are not wrapped, and %02d sets only a minimum width, so a long session can show three or
     * more hour digits. Zero gives "00:00:00", which createOnCreateNotification relies on.
     */
    private fun Long.formatTimer(): String {
        val duration = TimeSpan.fromMillis(this)

        val hrs = duration.toHours()
        val min = duration.toMinutes() % 60
        val sec = duration.toSeconds() % 60
        return String.format("%02d:%02d:%02d", hrs, min, sec)
    }

    /**
     * Deep link to the featured tab with the package name as tile_id and a delay of 1000; the
     * package name is inserted as is, without encoding.
     */
    private fun featuredTileUri(packageName: String): String {
        return "cortex://www.deeplink.example/cortex/mobile?nav=featured&analytic_key=p2p&tile_id=$packageName&delay=1000"
    }

    /**
     * Builds the same featured-tab deep link as featuredTileUri, using the package name as
     * tile_id.
     */
    private fun p2pTileUri(packageName: String): String {
        return "cortex://www.deeplink.example/cortex/mobile?nav=featured&analytic_key=p2p&tile_id=$packageName&delay=1000"
    }

    val resources: Resources get() = context.resources

    /**
     * Set of currencies the session can pay out, derived from its campaign and rewarded-play
     * metadata; callers test ZSILVER first and then EXP.
     */
    private fun GamingSession.getClaimableCurrencies(): LinkedHashSet<CortexCurrency> =
        CortexCurrency.getClaimableCurrencies(campaignMeta, rewardedPlayMeta)

    /**
     * Builds a silent notification on the session channel that opens the library deep link, then
     * posts it and returns it so a caller can reuse it, for example as a foreground service
     * notification.
     */
    fun createAndNotifyNotification(
        title: String,
        description: String? = null,
        notificationId: Int,
        bitmap: Bitmap? = null
    ): Notification {
        val notification = NotificationHelper.build(
            context = context,
            channelId = channelId,
            title = title,
            description = description,
            intent = context.uri("cortex://www.deeplink.example/cortex/mobile?nav=library"),
            icon = R.drawable.ic_notification,
            imageBitmap = bitmap,
            subText = null,
            shouldVibrate = false,
            vibrationPattern = LongArray(0)
        )

        // Overwrites the timestamp set by the builder with 0 before the notification is posted.
        notification.`when` = 0
        context.notify(notification, notificationId, 55404)
        return notification
    }

    /**
     * Silver takes priority: a session that can pay both currencies gets the silver offline text.
     * A session with neither gets no alert, only a warning log.
     */
    fun showDeviceOffline(p2pSession: GamingSession, error: Throwable) {
        val currencies = p2pSession.getClaimableCurrencies()
        if (currencies.contains(CortexCurrency.ZSILVER)) {
            val title = resources.getString(string.session_tracker_title_offline)
            val description = resources.getString(string.session_tracker_body_offline_silver)
            showNotification(title, description, pendingIntent)
        } else if (currencies.contains(CortexCurrency.EXP)) {
            val title = resources.getString(string.session_tracker_title_offline)
            val description = resources.getString(string.session_tracker_body_offline_xp)
            showNotification(title, description, pendingIntent)
        } else logWarningDetails("showDeviceOffline: No reward currencies for $p2pSession")
    }

    /**
     * With a null error the generic error text is shown; otherwise the subclass's mapper supplies
     * the description.
     */
    fun showFraudNotification(error: Throwable?) {
        val errorMessage = if (error != null) {
            errorMessageFormatter.getErrorDescription(error)
        } else {
            resources.getString(string.session_tracker_body_generic_error)
        }
        val title = resources.getString(string.session_tracker_title_fraud)
        showNotification(title, errorMessage, pendingIntent)
    }

    /**
     * Differs from showFraudNotification only in its title. It shows a toast or a notification
     * through showNotification, not a dialog.
     */
    fun showErrorDialog(error: Throwable?) {
        val errorMessage = if (error != null) {
            errorMessageFormatter.getErrorDescription(error)
        } else {
            resources.getString(string.session_tracker_body_generic_error)
        }
        val title = resources.getString(string.error_dialog_title)
        showNotification(title, errorMessage, pendingIntent)
    }

    /**
     * Posts a session-channel notification whose tap opens the game's featured tile. The title is
     * the installed app label, or an empty string when getPackageApp finds nothing. The posted
     * notification is returned to the caller.
     */
    fun notifyGameWaitingInstall(packageName: String): Notification {
        val trimmedPackageName: String = packageName
        val uri: String = featuredTileUri(trimmedPackageName)
        val packageApp: PackageApp? = context.getPackageApp(trimmedPackageName)
        val title = packageApp?.packageLabel ?: ""
        // An ellipsis is appended to the localized waiting text.
        val description = context.getString(string.tooltip_wait_til_game_install_title) + "…"

        val notification: Notification = NotificationHelper.build(
            context = context,
            channelId = channelId,
            title = title,
            description = description,
            intent = context.uri(uri),
            icon = R.drawable.ic_notification,
            imageBitmap = null,
            subText = null,
            shouldVibrate = false,
            vibrationPattern = LongArray(0)
        )

        context.notify(notification, 2, 55404)

        return notification
    }

    /**
     * Chooses the body from the given currencies, checking silver before XP. With neither, it logs
     * a warning and shows "?" rather than failing, so the notification is always posted.
     */
    fun notifyP2PGameStarting(packageName: String, claimableCurrencies: Set<CortexCurrency>): Notification {
        val trimmedPackageName: String = packageName
        val uri: String = p2pTileUri(trimmedPackageName)
        logDebug("updateP2PGameStartingNotification")

        val packageApp: PackageApp? = context.getPackageApp(trimmedPackageName)
        val title = packageApp?.packageLabel ?: ""

        val description: String = when {
            CortexCurrency.ZSILVER in claimableCurrencies ->
                resources.getString(string.session_tracker_body_earn_silver)

            CortexCurrency.EXP in claimableCurrencies ->
                resources.getString(string.session_tracker_body_earn_xp)

            else -> {
                logWarningDetails("updateForegroundServiceP2PSessionNotification: $trimmedPackageName," +
                    " claimableCurrencies=$claimableCurrencies")
                "?"
            }
        }

        val notification: Notification = NotificationHelper.build(
            context = context,
            channelId = channelId,
            title = title,
            description = description,
            intent = context.uri(uri),
            icon = R.drawable.ic_notification,
            imageBitmap = null,
            subText = null,
            shouldVibrate = false,
            vibrationPattern = LongArray(0)
        )
        context.notify(notification, 4, 55404)
        return notification
    }

    /**
     * The same fixed text is shown for every error; the Throwable does not affect the message.
     */
    fun showRewardAlreadyClaimed(error: Throwable) {
        val title = resources.getString(string.session_tracker_title_reward_already_claimed)
        val description = resources.getString(string.session_tracker_body_reward_already_claimed)
        showNotification(title, description, pendingIntent)
    }

    /**
     * Delivers a one-off alert. With overlay permission it shows a toast for displayDurationMs,
     * otherwise it posts a notification on the default channel. In the overlay case the intent is
     * ignored.
     */
    private fun showNotification(
        title: String,
        description: String,
        intent: PendingIntent?
    ) {
        if (hasOverlayPermission(context)) {
            OverlayToast.show(
                ctx = context,
                title = title,
                subtitle = description,
                timeout = displayDurationMs,
            )
        } else {
            // Default-channel notification: shouldVibrate stays at its default of true, so the 50
            // ms pattern applies, and onlyAlertOnce is false so each repost alerts again.
            val notification = NotificationHelper.build(
                context = context,
                channelId = NotificationChannels.DEFAULT_NOTIFICATION_CHANNEL_ID,
                title = title,
                description = description,
                intent = intent,
                icon = R.drawable.ic_notification,
                vibrationPattern = longArrayOf(50L),
                onlyAlertOnce = false
            )
            notify(
                context,
                notification,
                4,
                1
            )
        }
    }

    /**
     * Called on each timer tick. It refreshes the session-time notification and, with overlay
     * permission, may also show a toast. The description holds the session duration formatted by
     * formatTimer.
     */
    fun onP2PNewSessionActive(timerTask: TimerTask, p2pSession: GamingSession, gameTitle: String, bitmap: Bitmap?) {
        val uri = p2pTileUri(p2pSession.packageName)
        val description = resources
            .getString(string.session_tracker_body_session_time, p2pSession.durationMs.formatTimer())

        if (hasOverlayPermission(context)) {
            val now = TimeUtils.now()
            // Time since the session came to the foreground, falling back to activeTime when
            // startForegroundTime is null.
            val foregroundDurationMs = now - (p2pSession.startForegroundTime ?: p2pSession.activeTime)

            // Example: a foreground time of 1 500 ms shows a toast with isUpdateExisting false; 3
            // 000 ms shows one with it true; 6 000 ms shows no toast.
            val shouldShowToast = foregroundDurationMs < 5_000

            val bypassSystemOverlay = foregroundDurationMs > 2_000
            logDebug(
                "onP2PNewSessionActive:" +
                        TimeUtils.formatGmtTime(p2pSession.durationMs) +
                        " hasManageOverlayPermission, isTimerToastDismissed=${p2pSession.isToastDismissedByUser}" +
                        " foregroundDurationMs=${TimeUtils.formatGmtTime(foregroundDurationMs)}" +
                        " [${timerTask.hashCode()}] p2pSession=${p2pSession.uuid} "
            )

            // After the user dismisses the toast, later ticks stop showing it for this session,
            // but the notification below is still refreshed.
            if (shouldShowToast && !p2pSession.isToastDismissedByUser) {
                OverlayToast.show(
                    ctx = context,
                    title = gameTitle,
                    subtitle = description,
                    timeout = displayDurationMs,
                    isUpdateExisting = bypassSystemOverlay,
                    onDismiss = {
                        logDebug(
                            "onP2PNewSessionActive: toast dismiss ${hashCode()}, isUser=$it"
                        )
                        if (it) {
                            // Only a dismissal reported as coming from the user sets the flag; a
                            // timeout leaves it false, so the next tick within 5 s can toast
                            // again.
                            p2pSession.isToastDismissedByUser = true
                        }
                    }
                )
            }

            // In the overlay branch the notification carries no bitmap, while the branch without
            // overlay permission attaches it as large icon and big picture.
            val notification = NotificationHelper.build(
                context = context,
                channelId = channelId,
                title = gameTitle,
                description = description,
                intent = context.uri(uri),
                icon = R.drawable.ic_notification,
                shouldVibrate = false,
                vibrationPattern = LongArray(0)
            )

            notify(
                context,
                notification,
                4,
                55404
            )

        } else {
            logDebug(
                "onP2PNewSessionActive:" +
                        TimeUtils.formatGmtTime(p2pSession.durationMs) +
                        " [${timerTask.hashCode()}] p2pSession=${p2pSession.uuid} "
            )

            val notification = NotificationHelper.build(
                context = context,
                channelId = channelId,
                title = gameTitle,
                description = description,
                intent = context.uri(uri),
                shouldVibrate = false,
                vibrationPattern = LongArray(0),
                icon = R.drawable.ic_notification,
                imageBitmap = bitmap
            )

            notify(
                context,
                notification,
                4,
                55404
            )

        }
    }

    /**
     * Works out the silver and XP earned from the event and shows one congratulation that matches
     * which amounts are positive. Event types other than the two claimed forms leave both at 0,
     * which ends in a warning log only.
     */
    fun onP2PRewardSuccess(
        p2pSession: GamingSession,
        event: RewardEvent
    ) {

        var silverEarned = 0
        var xpEarned = 0
        when (event) {
            is RewardEvent.RewardClaimedPair -> {
                silverEarned = event.silverReward.amountRewarded
                xpEarned = event.xpReward.amountRewarded
            }
            is RewardEvent.RewardClaimed -> {
                // A single-currency claim is matched through CortexCurrency.find. An unrecognized
                // currency only logs and leaves both amounts at 0.
                when (CortexCurrency.find(event.currency)) {
                    CortexCurrency.ZSILVER -> silverEarned = event.amountRewarded
                    CortexCurrency.EXP -> xpEarned = event.amountRewarded
                    else -> AppLog.i("Unknown currency ${event.currency}")
                }
            }
            else -> {}
        }
        logDebug("showP2PSessionSuccessMessage: silverEarned=$silverEarned, xpEarned=$xpEarned")

        // Example: a pair event with 10 silver and 0 XP fails this test and shows the silver-only
        // text; 10 and 5 shows the combined text.
        if (silverEarned > 0 && xpEarned > 0) {
            val title = resources.getString(string.session_tracker_title_congrat)
            val description =
                resources.getString(string.session_tracker_body_user_earned_x_silver_and_y_xp, silverEarned, xpEarned)
            showNotification(title, description, pendingIntent)
        } else if (silverEarned > 0) {
            val title = resources.getString(string.session_tracker_title_congrat)
            val description = resources.getString(string.session_tracker_body_user_earned_x_silver, silverEarned)
            showNotification(title, description, pendingIntent)
        } else if (xpEarned > 0) {
            val title = resources.getString(string.session_tracker_title_congrat)
            val description = resources.getString(string.session_tracker_body_user_earned_x_xp, xpEarned)
            showNotification(title, description, pendingIntent)
        } else logWarningDetails("onP2PRewardSuccess: No reward currencies for $p2pSession")
    }

    /**
     * Unlike the other outcome alerts, a tap opens the game's tile deep link. The local
     * pendingIntent shadows the shared property. The text gives the eligibility time for silver or
     * XP, with silver checked first.
     */
    fun showSessionInterrupted(p2pSession: GamingSession, error: Throwable) {
        val currencies = p2pSession.getClaimableCurrencies()
        if (currencies.contains(CortexCurrency.ZSILVER)) {
            val title = resources.getString(string.session_tracker_title_interrupted)
            val description = resources.getString(string.session_tracker_body_interrupted_3min_for_silver)
            val uri = p2pTileUri(p2pSession.packageName)
            val pendingIntent = context.uri(uri)
            showNotification(title, description, pendingIntent)
        } else if (currencies.contains(CortexCurrency.EXP)) {
            val title = resources.getString(string.session_tracker_title_interrupted)
            val description = resources.getString(string.session_tracker_body_interrupted_1min_for_xp)
            val uri = p2pTileUri(p2pSession.packageName)
            val pendingIntent = context.uri(uri)
            showNotification(title, description, pendingIntent)
        } else logWarningDetails("showSessionTimeNotEligible: No reward currencies for $p2pSession")
    }

    /**
     * Cancels the earlier alert before announcing which currency the new session can earn. The
     * value 1 is the same one showNotification passes as the notification id to notify.
     */
    fun onNewP2PSessionActive(p2pSession: GamingSession) {
        val id = 1
        context.cancelNotifications(id)

        val uri = p2pTileUri(p2pSession.packageName)

        val currencies = p2pSession.getClaimableCurrencies()

        if (currencies.contains(CortexCurrency.ZSILVER)) {
            val title = resources.getString(string.session_tracker_title_earn_silver)
            val description = resources.getString(string.session_tracker_body_earn_silver)
            showNotification(title, description, context.uri(uri))
        } else if (currencies.contains(CortexCurrency.EXP)) {
            val title = resources.getString(string.session_tracker_title_earn_xp)
            val description = resources.getString(string.session_tracker_body_earn_xp)
            showNotification(title, description, context.uri(uri))
        } else logWarningDetails("onNewP2PSessionActive: no currency for $p2pSession")
    }

    /**
     * Builds the initial foreground notification. Its title is the gaming-mode text when the flag
     * is set, and otherwise a session time of "00:00:00"; the description is empty.
     */
    fun createOnCreateNotification(isSeldaRelOn: Boolean): Notification {
        logDebug("updateOnCreateNotification")
        val title: String = if (isSeldaRelOn) resources.getString(string.gaming_mode_enabled)
        else resources.getString(
            string.session_tracker_body_session_time, 0L.formatTimer()
        )

        return createAndNotifyNotification(title, "", 2)
    }

    /**
     * A null title becomes an empty string. The bitmap, when present, is shown as large icon and
     * big picture.
     */
    fun createUsageNotification(title: String?, bitmap: Bitmap?): Notification {
        return createAndNotifyNotification(
            title ?: "",
            resources.getString(R.string.analyzer_usage_tracker_notification_desc),
            2,
            bitmap
        )
    }

    /**
     * Posts under the same id argument as createOnCreateNotification, so the two occupy the same
     * slot.
     */
    fun createSeldaRelNotification(): Notification {
        logDebug("updateSeldaRelOnNotification")
        val title = resources.getString(string.gaming_mode_enabled)

        return createAndNotifyNotification(title, "", 2)
    }

}

/**
 * Builds a notification on [channelId] with the app's small [icon], the content [intent] (none
 * when null), an optional big picture, sub text and vibration. With [onlyAlertOnce] an update of
 * a posted notification does not sound or vibrate again.
 */
private fun NotificationHelper.build(
    context: Context,
    channelId: String,
    title: String?,
    description: String?,
    intent: PendingIntent?,
    @DrawableRes icon: Int,
    imageBitmap: Bitmap? = null,
    subText: String? = null,
    shouldVibrate: Boolean = true,
    vibrationPattern: LongArray? = null,
    onlyAlertOnce: Boolean = true
): Notification {
    // Vibration is turned off (null) whenever shouldVibrate is false, even if a pattern is passed.
    // The accent color comes from the notification_icon color resource.
    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(icon)
        .setOnlyAlertOnce(onlyAlertOnce)
        .setContentTitle(title)
        .setContentText(description)
        .setSubText(subText)
        .setColor(ContextCompat.getColor(context, R.color.notification_icon))
        .setVibrate(if (shouldVibrate) vibrationPattern else null)
    // Without an intent, tapping the notification opens nothing.
    if (intent != null) {
        builder.setContentIntent(intent)
    }
    // One bitmap serves as both the collapsed large icon and the expanded big picture.
    if (imageBitmap != null) {
        builder.setLargeIcon(imageBitmap)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
    }
    return builder.build()
}

/** Posts [notification] with the given channel [importance] under [notificationId]. */
private fun notify(context: Context, notification: Notification, importance: Int, notificationId: Int) =
    context.notify(notification, importance, notificationId)
