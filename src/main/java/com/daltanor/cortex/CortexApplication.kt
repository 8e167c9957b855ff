package com.daltanor.cortex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.daltanor.cortex.broadcastreceiver.PackageEventReceiver
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.jobscheduling.WorkUtil
import com.daltanor.cortex.managers.InstallReferrerKt.getReferrerDetails
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity
import com.daltanor.cortex.utils.AppVisibilityListener
import com.daltanor.cortex.utils.CortexDebugTree
import com.daltanor.cortex.utils.CortexNotificationChannels
import com.daltanor.cortex.utils.ReleaseTree
import app.util.NotificationChannels
import com.daltanor.cortex.utils.isTesterBadgeAppInstalled
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.ui.UiCore
import com.tallavik.android.ui.base.UiConfig
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * The application: builds the object graph every injected class reads, does the start-up work
 * nothing else does, and tracks whether the app is in the foreground and which activity was
 * resumed last.
 */
class CortexApplication : Application() {

    /** Main-thread handler for code that posts UI work from other threads. */
    val appHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val visibilityListeners = CopyOnWriteArrayList<AppVisibilityListener>()

    /** Started activities; the app is in the foreground while one is started. */
    private var startedActivities = 0

    /** Set while an activity is stopped only to be recreated (rotation), so no change is told. */
    private var isChangingConfigurations = false

    /**
     * When the app last changed between foreground and background; null until it first came to
     * the foreground. While in the background it is the last moment the app was seen.
     */
    var lastForegroundAt: Long? = null
        private set

    /** Class name of the activity resumed last. */
    var lastResumedActivityName: String? = null
        private set

    /** The error of the last failed device/install security check, null while none failed. */
    var securityFailure: Throwable? = null
        private set

    val isSecure: Boolean
        get() = securityFailure == null

    // The same state under the names other callers read.
    val currentActivityName: String?
        get() = lastResumedActivityName

    val backgroundTimestamp: Long?
        get() = lastForegroundAt

    fun isAppForeground(): Boolean = isForeground()

    fun wasActiveWithin(ms: Long): Boolean = wasForeground(ms)

    override fun onCreate() {
        super.onCreate()
        Timber.plant(if (BuildConfig.DEBUG) CortexDebugTree() else ReleaseTree())
        // Rx errors that no subscriber handles go to the log, not to the thread's uncaught-exception
        // handler (which ends the app).
        RxJavaPlugins.setErrorHandler(Timber::w)
        registerActivityLifecycleCallbacks(activityTracker)

        // Account library, before the object graph: its managers use it from background threads
        // at once (CortexUserManager continues as guest as soon as the network is up). Every
        // ServerEnvironment uses the production account environment.
        AuthCore.init(
            this,
            BaseAuthConfig.Builder()
                .setIsStaging(false)
                .setFacebookid(BuildConfig.FACEBOOK_ID)
                .setGoogleid(BuildConfig.GOOGLE_ID)
                .setTwitchid(BuildConfig.TWITCH_ID)
                .build()
        )
        UiCore.init(
            this,
            CortexProfileNavActivity::class.java,
            CortexAccountActivity::class.java,
            UiConfig.Builder(this)
                .setAppInfo(R.string.app_name, applicationInfo.icon)
                .setDarkTheme(true)
                .setEnableGuest(true)
                // After a sign-in the library opens the landing page: back to MainActivity, which
                // checks its user again (handleIntent's "refresh_user").
                .setLandingPage(Intent(this, MainActivity::class.java).putExtra("refresh_user", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .build()
        )

        // The object graph; AppComponentHolder hands out the same one.
        DependencyInjector.initialize(this)
        val component = DependencyInjector.get()
        // Loads files/razer_config.properties, if present, into the preferences.
        component.appEnvironment()

        // Images load through the graph's OkHttp client (its cache and interceptors), decoded by the
        // pipeline's Java decoders (Fresco's own no-native-code mode).
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, component.frescoOkHttpClient())
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build(), null, false)
        // Connectivity is watched for the app's whole life; the managers read it from here.
        component.networkManager().registerNetworkCallback()
        CortexNotificationChannels.init(this)
        // The same channels under the names the tracker and session notifier read
        NotificationChannels.createChannels(this)
        // The tray shows the push messages the repository hands it from now on.
        component.notificationTray()
        WorkUtil.INSTANCE.submitCheckInWork(this)
        // From Android 8 the system hands PACKAGE_ADDED / PACKAGE_REMOVED of other apps to no receiver
        // a manifest declares: the installed-app sync hears them while the app runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(PackageEventReceiver(), IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            })
        }
        // First run: Play's install referrer goes to analytics once
        val prefs = component.cortexPreferences()
        if (!prefs.hasReferrerAnalyticsSent) {
            getReferrerDetails(this).subscribe({ details ->
                component.analyticsManager().eventInstallReferral(details.installReferrer)
                prefs.hasReferrerAnalyticsSent = true
            }, Timber::w)
        }
    }

    fun isForeground(): Boolean = startedActivities > 0

    /** True while in the foreground, or if the app left it at most [ms] ago. */
    fun wasForeground(ms: Long): Boolean {
        if (isForeground()) return true
        val at = lastForegroundAt ?: return false
        return System.currentTimeMillis() - at <= ms
    }

    /** [listener] hears true when the app comes to the foreground and false when it leaves. */
    fun registerVisibilityListener(listener: AppVisibilityListener) {
        visibilityListeners.add(listener)
    }

    /** A short toast from anywhere; a null or blank message shows nothing. */
    fun toast(message: String?) {
        if (message.isNullOrBlank()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else {
            appHandler.post { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /** Shown (marked "*") only where the tester badge app is installed; otherwise only logged. */
    fun debugToast(message: CharSequence) {
        if (isTesterBadgeAppInstalled()) {
            toast("*$message")
        } else {
            Timber.w(message.toString())
        }
    }

    /** Records the failure of a security check; P2P play sessions stay off while one is held. */
    fun onSecurityFailure(e: Throwable) {
        securityFailure = e
    }

    private fun onVisibilityChanged(isInForeground: Boolean) {
        lastForegroundAt = System.currentTimeMillis()
        Timber.d("onVisibilityChanged: isInForeground=$isInForeground")
        visibilityListeners.forEach { it.onAppVisibilityChanged(isInForeground) }
    }

    private val activityTracker = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            startedActivities++
            if (startedActivities == 1 && !isChangingConfigurations) onVisibilityChanged(true)
            isChangingConfigurations = false
        }

        override fun onActivityResumed(activity: Activity) {
            lastResumedActivityName = activity.javaClass.name
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            isChangingConfigurations = activity.isChangingConfigurations
            startedActivities--
            if (startedActivities == 0 && !isChangingConfigurations) onVisibilityChanged(false)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
