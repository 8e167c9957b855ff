package com.daltanor.cortex.jobs

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.daltanor.cortex.R
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.debug.DebugDialog
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** The debug menu as a tester reaches it: a debuggable build, long presses on the logo bar. */
internal object DebugMenu {
    /** Starts the app (debuggable), unlocks with the first long press and opens the menu with the second. */
    fun open(): MainActivity {
        AppStarter.app.applicationInfo.flags = AppStarter.app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val main = Jobs.startAccepted()
        val logo = main.findViewById<View>(R.id.main_appbar_layout)
        logo.performLongClick()
        logo.performLongClick()
        check(Jobs.until { Jobs.shown(main, DebugDialog::class.java)?.dialog?.isShowing == true }) { "no debug menu" }
        return main
    }
}

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class DebugJobsTest {

    @Test
    fun outsideLinkOpensInAppBrowser() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val main = Jobs.startAccepted()
        main.openUrlOrDeepLink("https://help.example/faq")
        val intent = shadowOf(main).nextStartedActivityForResult
        assertEquals(SimpleWebViewActivity::class.java.name, intent.intent.component?.className)
        val browser = Robolectric.buildActivity(SimpleWebViewActivity::class.java, intent.intent).setup().get()
        val web = { Jobs.fragments(browser).firstNotNullOfOrNull { it.view?.let(::findWebView) } }
        assertTrue("the page is not loaded", Jobs.until { web()?.let { shadowOf(it).lastLoadedUrl } == "https://help.example/faq" })
    }

    @Test
    fun logoLongPressUnlocksEventDebugThenOpensDebugDialog() {
        val main = DebugMenu.open()
        assertEquals("Event Debug Unlocked!", ShadowToast.getTextOfLatestToast())
        assertNotNull(Jobs.shown(main, DebugDialog::class.java))
    }

    private fun findWebView(v: View): WebView? = (v as? WebView)
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }
}
