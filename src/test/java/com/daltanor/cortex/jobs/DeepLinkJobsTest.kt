package com.daltanor.cortex.jobs

import androidx.viewpager2.widget.ViewPager2
import app.zenledor.CortexTab
import com.daltanor.cortex.R
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.widget.TabNavItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Jobs 1.1 (main screen's HUD) and 1.2 (deep links into MainActivity). */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class DeepLinkJobsTest {

    /** 1.1: a fresh user who accepted the consent and has not signed in (a new guest): the HUD shows, with the avatar. */
    @Test
    fun mainScreenHudShowsAvatarForFreshSignedOutUser() {
        val main = Jobs.startAccepted()
        val hud = main.hudView
        assertTrue("HUD not shown", Jobs.until { hud.isShown && hud.height > 0 })
        assertTrue("HUD avatar not shown", hud.avatarView.isShown)
        assertTrue(hud.height > 0)
    }

    /** 1.2: cortex://...?nav=achieve, after the consent, selects the Achieve tab and shows its page. */
    @Test
    fun achieveDeepLinkOpensAchieveTabWithItsPage() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=achieve")
        // The link reaches the running main screen, whose onNewIntent selects the tab without delay.
        assertTrue("the Achieve tab is not on screen", Jobs.until { Jobs.onScreen(main.achieveFragment) })
        assertTrue(main.findViewById<TabNavItemView>(R.id.nav_achieve).checkable.isChecked)
    }
}
