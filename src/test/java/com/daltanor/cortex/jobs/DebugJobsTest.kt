/*
 * Robolectric checks of the debug menu and of the consent's privacy-policy link. DebugMenu.open
 * marks the app debuggable, starts it past the consent, long-presses the app bar twice and waits
 * for the debug dialog. The link test leaves the consent unaccepted and taps the link where its
 * text is drawn. It then builds the browser activity that the tap started and waits for its web
 * view to load the policy page.
 */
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
        // OR keeps the flags already set. It runs before the start so that the app starts as a
        // debuggable build.
        AppStarter.app.applicationInfo.flags = AppStarter.app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val main = Jobs.startAccepted()
        val logo = main.findViewById<View>(R.id.main_appbar_layout)
        logo.performLongClick()
        logo.performLongClick()
        // check throws IllegalStateException with "no debug menu" when the dialog does not show
        // within the wait.
        check(Jobs.until { Jobs.shown(main, DebugDialog::class.java)?.dialog?.isShowing == true }) { "no debug menu" }
        return main
    }
}

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class DebugJobsTest {

    /** On the first start's consent, the privacy-policy link opens the policy's page in the in-app browser. */
    @Test
    fun outsideLinkOpensInAppBrowser() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        org.robolectric.RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        // Waits up to 30000 ms for a MainActivity. The consent is not accepted here, so it stays
        // up.
        val main = AppStarter.start(AppStarter.launcherIntent(), 30000) { it is MainActivity }.activity as MainActivity
        val link = main.getString(R.string.data_collection_pp_link)
        // Re-walks every window root on each call, since the consent can sit in a window other
        // than the activity's.
        val footer = { AppStarter.windowRoots().flatMap(::textViews).firstOrNull { it.isShown && link in it.text.toString() } }
        assertTrue("no privacy-policy link on the consent", Jobs.until { footer() != null })
        // A tap on the link where the text view draws it (its layout's place for the link's first
        // character); the view's link handling takes it to the span there.
        val view = footer()!!
        val start = view.text.indexOf(link)
        val line = view.layout.getLineForOffset(start)
        // The +1 puts the tap just inside the link's first glyph. y is the line's middle: a line
        // from 40 to 60 with top padding 8 gives 58.
        val x = view.totalPaddingLeft + view.layout.getPrimaryHorizontal(start) + 1
        val y = view.totalPaddingTop + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            // DOWN then UP at one point makes a tap. Each event is recycled once dispatched.
            android.view.MotionEvent.obtain(0, 0, action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        val intent = shadowOf(main).nextStartedActivityForResult
        assertEquals(SimpleWebViewActivity::class.java.name, intent.intent.component?.className)
        // Robolectric only records the start, so the browser is built and set up here from the
        // recorded intent.
        val browser = Robolectric.buildActivity(SimpleWebViewActivity::class.java, intent.intent).setup().get()
        // Read again on each poll, because the fragment's view can appear after setup.
        val web = { Jobs.fragments(browser).firstNotNullOfOrNull { it.view?.let(::findWebView) } }
        val page = "https://www.company.example/legal/customer-privacy-policy"
        assertTrue("the page is not loaded", Jobs.until { web()?.let { shadowOf(it).lastLoadedUrl } == page })
    }

    /**
     * Pre-order walk: the view itself, then each child's subtree in order.
     */
    private fun textViews(v: View): List<android.widget.TextView> = listOfNotNull(v as? android.widget.TextView) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { textViews(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun logoLongPressUnlocksEventDebugThenOpensDebugDialog() {
        val main = DebugMenu.open()
        // The second long press leaves the unlock toast as the latest one.
        assertEquals("Event Debug Unlocked!", ShadowToast.getTextOfLatestToast())
        assertNotNull(Jobs.shown(main, DebugDialog::class.java))
    }

    /**
     * The first web view in pre-order, or null when the tree has none.
     */
    private fun findWebView(v: View): WebView? = (v as? WebView)
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }
}
