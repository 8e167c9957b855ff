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
        main.findViewById<View>(R.id.btn_data_accept)?.performClick()
        AppStarter.settle(waitMs)
        return main
    }

    /** Opens cortex://www.deeplink.example/cortex/mobile?[query] as a browser would; the activity it ends on. */
    fun deepLink(query: String, waitMs: Long = 3000): MainActivity =
        AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?$query"), waitMs).activity as MainActivity

    fun settle(ms: Long = 1000) = AppStarter.settle(ms)

    /** Every fragment added under [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(activity.supportFragmentManager)
    }

    /** The added fragment (or dialog fragment) of [type], if one is up. */
    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T? =
        fragments(activity).firstOrNull { type.isInstance(it) && it.isAdded }?.let(type::cast)
}
