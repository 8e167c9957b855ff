package com.daltanor.cortex.jobs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.daltanor.cortex.R
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment

/**
 * What the job tests do as a user: start the app from the launcher and accept the data-collection
 * consent, open a deep link (LinkActivity -> MainActivity), find what the screen shows.
 * Test classes run with @RunWith(JobsRunner::class), @GraphicsMode(NATIVE) and
 * @Config(shadows = [StandInSettingsInstrumentation::class]).
 */
object Jobs {

    /** Launcher start, consent accepted; the MainActivity on screen. */
    fun startAccepted(waitMs: Long = 3000): MainActivity {
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        val main = AppStarter.start(AppStarter.launcherIntent(), waitMs).activity as MainActivity
        // The consent is a dialog: its button is in the dialog's window, not the activity's.
        AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_data_accept) }?.performClick()
        AppStarter.settle(waitMs)
        return main
    }

    /** Opens cortex://www.deeplink.example/cortex/mobile?[query] as a browser would; the activity it ends on. */
    fun deepLink(query: String, waitMs: Long = 3000): MainActivity =
        AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?$query"), waitMs).activity as MainActivity

    fun settle(ms: Long = 1000) = AppStarter.settle(ms)

    /**
     * What the sign-in screen does (StartActivityV4) against the account stand-in: an email
     * sign-in of a member of stubs/servers/data/accounts.json; then the app checks its user again.
     */
    fun signIn(main: MainActivity, email: String = "player@example.com", password: String = "Cortex#2024") {
        // A phone has an ANDROID_ID (Robolectric has none); the account library keys the device by it.
        android.provider.Settings.Secure.putString(main.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f1c0a7e2b9d4c13")
        val prefs = main.getSharedPreferences(com.tallavik.android.core.SynapseSDK.PREFERENCES_FILE, android.content.Context.MODE_PRIVATE).edit()
        JobsRunner.servers.accountSettings().forEach { (k, v) -> prefs.putString(k, v) }
        prefs.commit()
        com.tallavik.android.core.SynapseSDK.GetInstance().Initialize(main)
        // The account library keeps its model in process-wide singletons, made for the first
        // test's app; this test's app gets its own, as a fresh process would.
        listOf(com.tallavik.android.auth.model.ModelCache::class.java, com.tallavik.android.auth.certificate.CertAuthenticationModel::class.java)
            .forEach { c -> c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        com.tallavik.android.auth.model.ModelCache.getInstance(main.applicationContext)
        val model = com.tallavik.android.auth.certificate.CertAuthenticationModel.getInstance(main.applicationContext)
        java.util.concurrent.Executors.newSingleThreadExecutor().submit<Any> {
            model.createSignedCertEmailPassword(email, password, null, null, null)
        }.get()
        // Back from the sign-in screen: MainActivity verifies the user again and reloads its data.
        org.robolectric.Shadows.shadowOf(main).callOnActivityResult(33, android.app.Activity.RESULT_OK, null)
        // The user manager waits up to 5 s for the verified login state before the calls carry it.
        settle(5000)
    }

    /** A phone with a WebView provider (Robolectric has none), for the screens that check for one. */
    fun installWebView() = org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(
        android.content.pm.PackageInfo().apply { packageName = "com.google.android.webview" })

    /** Every fragment added under [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(activity.supportFragmentManager)
    }

    /** The texts of the TextViews under [root], in layout order. */
    fun texts(root: View): List<String> =
        (if (root is android.widget.TextView) listOf(root.text.toString()) else emptyList()) +
            ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** The added fragment (or dialog fragment) of [type], if one is up. */
    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T? =
        fragments(activity).firstOrNull { type.isInstance(it) && it.isAdded }?.let(type::cast)
}

/** Installs [pkg] as a launchable, non-system app (a game when the stand-in server lists it as one). */
fun Jobs.installApp(pkg: String, label: String = pkg, versionCode: Int = 1) {
    val pm = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(android.content.pm.PackageInfo().apply {
        packageName = pkg
        this.versionCode = versionCode
        applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; enabled = true }
    })
    val main = android.content.ComponentName(pkg, "$pkg.MainActivity")
    pm.addActivityIfNotPresent(main)
    pm.addIntentFilterForActivity(main, android.content.IntentFilter(android.content.Intent.ACTION_MAIN)
        .apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
}

/** Settles the main looper in short steps until [done] holds (at most [maxMs] of looper time); whether it did. */
fun Jobs.until(maxMs: Long = 6000, done: () -> Boolean): Boolean {
    var left = maxMs
    while (!done() && left > 0) { settle(250); Thread.sleep(200); left -= 250 }
    return done()
}
