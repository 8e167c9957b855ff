/*
 * Ties a one-shot foreground service to the system PackageInstaller: onCreate registers the
 * session callback, onStartCommand records which package to watch and adopts a session already
 * open, the callback forwards only that session's progress and end, and onDestroy unregisters.
 * launchMeta and trackedSessionId are shared by all of these and are only touched on the main
 * looper.
 */
package com.daltanor.cortex.services.install

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.di.AppComponentHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameLaunchMeta
import timber.log.Timber

/**
 * Started when a Discover game is sent to the store for install: a foreground notification follows
 * the store's install session of that package (its progress) and the service stops when the session
 * ends, or when no session shows up within [NO_SESSION_TIMEOUT_MS]. The progress also goes to the
 * app's install progress (GameAppSyncManager), which the Discover tiles and the install tutorial
 * read: 1 when the install succeeded, -1 when it failed, then the package's entry goes.
 */
class AppInstallingTrackerService : Service() {

    /**
     * Delivers session callbacks and runs the timeout on the main thread, the thread
     * onStartCommand runs on, so the fields need no locking.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Looked up on first use, when progress or the end of an install is reported.
     */
    private val gameAppSyncManager by lazy { AppComponentHolder.component.gameAppSyncManager() }
    private var launchMeta: GameLaunchMeta? = null
    /**
     * Null until a session for launchMeta's package is seen, and again once it finishes.
     */
    private var trackedSessionId: Int? = null
    /**
     * Stops only if no session was adopted by the time it runs, so a tracked install may run past
     * the timeout.
     */
    private val stopWithoutSession = Runnable {
        if (trackedSessionId == null) stopTracking()
    }

    private val sessionCallback = object : PackageInstaller.SessionCallback() {
        override fun onCreated(sessionId: Int) {
            // getSessionInfo gives null for a session that is already gone; sessions of other
            // packages are ignored.
            val info = packageManager.packageInstaller.getSessionInfo(sessionId) ?: return
            if (info.appPackageName == launchMeta?.packageName) {
                trackedSessionId = sessionId
                showProgress(info.progress)
            }
        }

        override fun onBadgingChanged(sessionId: Int) {}

        override fun onActiveChanged(sessionId: Int, active: Boolean) {}

        override fun onProgressChanged(sessionId: Int, progress: Float) {
            // Other installs running at the same time are ignored.
            if (sessionId == trackedSessionId) showProgress(progress)
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            if (sessionId == trackedSessionId) {
                Timber.i("Install of ${launchMeta?.packageName} finished: success=$success")
                // The final value (1 or -1) is reported before the entry is removed, so readers
                // see the outcome.
                launchMeta?.packageName?.let {
                    gameAppSyncManager.updateAppInstallProgress(it, if (success) 1f else -1f)
                    gameAppSyncManager.removeAppInstallProgress(it)
                }
                // Later callbacks for this id no longer match.
                trackedSessionId = null
                stopTracking()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Kept for the service's whole life and paired with the unregister in onDestroy.
        packageManager.packageInstaller.registerSessionCallback(sessionCallback, handler)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val meta = intent?.getParcelableExtra<GameLaunchMeta>(EXTRA_LAUNCH_META)
        // Comes before the null check, so even an intent without meta raises the notification,
        // which stopTracking then removes.
        startForeground(NOTIFICATION_ID, createNotification(meta?.packageName, null))
        if (meta == null) {
            stopTracking()
            return START_NOT_STICKY
        }
        launchMeta = meta
        // A new start replaces the package and drops the previous session, which is then no longer
        // followed.
        trackedSessionId = null
        // A session the store opened before this start is picked up at once.
        packageManager.packageInstaller.allSessions
            .firstOrNull { it.appPackageName == meta.packageName }
            ?.let {
                // Only the first open session for the package is followed.
                trackedSessionId = it.sessionId
                showProgress(it.progress)
            }
        // Removing first restarts the timeout on each start: a second start 4 minutes after the
        // first gives 5 more minutes instead of stopping after 1.
        handler.removeCallbacks(stopWithoutSession)
        handler.postDelayed(stopWithoutSession, NO_SESSION_TIMEOUT_MS)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Keeps the timeout from running after the service is destroyed.
        handler.removeCallbacks(stopWithoutSession)
        packageManager.packageInstaller.unregisterSessionCallback(sessionCallback)
        super.onDestroy()
    }

    private fun showProgress(progress: Float) {
        // progress is the session's 0..1 value.
        launchMeta?.packageName?.let { gameAppSyncManager.updateAppInstallProgress(it, progress) }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, createNotification(launchMeta?.packageName, progress))
    }

    private fun stopTracking() {
        // true also removes the notification.
        stopForeground(true)
        stopSelf()
    }

    /** [progress] is the session's 0..1 progress; null shows an indeterminate bar. */
    private fun createNotification(packageName: String?, progress: Float?): Notification {
        // On O and later a notification needs a channel; it is created once, low importance so
        // updates make no sound.
        val channelId = getString(R.string.default_notification_channel_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        // Progress 0.37 becomes 37 of 100; null gives an indeterminate bar at 0.
        return NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.installing))
            .setContentText(packageName)
            .setOnlyAlertOnce(true)
            .setProgress(PROGRESS_MAX, ((progress ?: 0f) * PROGRESS_MAX).toInt(), progress == null)
            .build()
    }

    companion object {
        private const val EXTRA_LAUNCH_META = "extra_launch_meta"
        /**
         * notify with this same id replaces the foreground notification instead of adding one.
         */
        private const val NOTIFICATION_ID = 4100
        private const val PROGRESS_MAX = 100
        /**
         * 5 × 60 × 1000 = 300000 ms.
         */
        private const val NO_SESSION_TIMEOUT_MS = 5 * 60 * 1000L

        /** The intent that starts tracking the install of [launchMeta]'s package. */
        @JvmStatic
        fun newIntent(context: Context, launchMeta: GameLaunchMeta): Intent =
            Intent(context, AppInstallingTrackerService::class.java)
                .putExtra(EXTRA_LAUNCH_META, launchMeta)
    }
}
