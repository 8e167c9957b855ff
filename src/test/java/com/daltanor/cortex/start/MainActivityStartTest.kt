package com.daltanor.cortex.start

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app starts from its launcher intent and MainActivity shows its four tabs (bottom navigation
 * items and pager pages). Kept out of the default run (pom.xml) until MainActivity builds:
 * mvn -B test -Dtest=MainActivityStartTest
 */
@RunWith(PhoneStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class MainActivityStartTest {

    @Test
    fun launcherStartsMainActivityWithFourTabs() {
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        val isMain = { it: android.app.Activity -> it.javaClass.name == "com.daltanor.cortex.ui.main.MainActivity" }
        val started = AppStarter.start(AppStarter.launcherIntent(), waitMs = 30000, arrived = isMain)
        val main = started.controllers.map { it.get() }.first(isMain)
        val decor = main.window.decorView
        val tabs = listOf("nav_featured", "nav_library", "nav_achieve", "nav_rewards").map { main.resources.getIdentifier(it, "id", main.packageName) }
        assertTrue("the tabs are not on screen", AppStarter.until(30000) { tabs.all { decor.findViewById<View>(it)?.isShown == true } })
        for (tab in listOf("nav_featured", "nav_library", "nav_achieve", "nav_rewards")) {
            val id = main.resources.getIdentifier(tab, "id", main.packageName)
            val item = decor.findViewById<View>(id)
            assertNotNull("tab $tab is not on screen", item)
            assertEquals("tab $tab is not visible", View.VISIBLE, item.visibility)
        }
        val pager = findView(decor, ViewPager2::class.java)
        assertNotNull("no tab pager on screen", pager)
        assertEquals(4, pager!!.adapter?.itemCount)
    }

    private fun <T : View> findView(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findView(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }
}
