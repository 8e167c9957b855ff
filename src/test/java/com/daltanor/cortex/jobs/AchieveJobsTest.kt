package com.daltanor.cortex.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dialog2.InfoDialog
import androidx.lifecycle.ViewModelProvider
import app.caltero.LevelUpDialog
import app.loot.MonthlyLootFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.models.TutorialProgress
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment
import app.zenledor.CortexTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 4.1-4.8 (Achieve tab) as a fresh user reaches them: launcher start, consent accepted, a
 * new guest (not signed in).
 */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class AchieveJobsTest {

    /** 4.1: the Achieve tab shows the daily-achievement banners under the daily timer. */
    @Test
    fun achieveTabShowsDailyAchievementBanners() {
        val main = Jobs.startAccepted()
        main.findViewById<View>(R.id.nav_achieve).performClick()
        val dailyList = { main.achieveFragment?.view?.findViewById<RecyclerView>(R.id.daily_list) }
        Jobs.until(10000) { (dailyList()?.childCount ?: 0) > 0 }
        assertEquals(CortexTab.ACHIEVE_INDEX, main.findViewById<ViewPager2>(R.id.main_tab_pager).currentItem)
        val page = main.achieveFragment!!.requireView()
        assertTrue(page.findViewById<View>(R.id.tv_timer).isShown)
        val banners = page.findViewById<RecyclerView>(R.id.daily_list)
        assertTrue("no daily banners", banners.adapter!!.itemCount > 0 && banners.childCount > 0)
    }

    /** 4.2: a career link (nav=achieve&career_id=) opens that career's detail screen. */
    @Test
    fun careerLinkShowsCareerDetail() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        Jobs.until(10000) { Jobs.shown(main, CareerDetailFragment::class.java) != null }
        val detail = Jobs.shown(main, CareerDetailFragment::class.java)
        assertNotNull("no career detail", detail)
        assertEquals("career-explorer", detail!!.careerId)
        assertTrue(detail.isResumed)
    }

    /** 4.4: the Achieve page's envelope (MainActivity.showEnvelopeDQC) opens the daily quest cards' envelope. */
    @Test
    fun envelopeOpensDailyQuestCardEnvelope() {
        val main = Jobs.startAccepted()
        main.selectNavItem(R.id.nav_achieve)
        main.showEnvelopeDQC(true)
        Jobs.settle(1000)
        val envelope = Jobs.shown(main, EnvelopeDQCFragment::class.java)
        assertNotNull("no envelope", envelope)
        assertTrue(envelope!!.dialog!!.isShowing)
    }

    /** 4.5: daily loot (what nav=dailyloot does for a user with achievements) scrolls to it and shows its rules. */
    @Test
    fun dailyLootShowsItsRules() {
        val main = Jobs.startAccepted()
        main.showDailyLootAchievements(true, true)
        Jobs.settle(1000)
        assertEquals(CortexTab.ACHIEVE_INDEX, main.findViewById<ViewPager2>(R.id.main_tab_pager).currentItem)
        val rules = main.supportFragmentManager.findFragmentByTag("CortexAlertDialog-dailyloot-info") as InfoDialog?
        assertNotNull("no daily loot rules", rules)
        assertTrue(rules!!.dialog!!.isShowing)
    }

    /** 4.6: nav=monthly_loot opens the monthly loot calendar over the Achieve tab. */
    @Test
    fun monthlyLootLinkShowsCalendar() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=monthly_loot")
        Jobs.until(10000) { Jobs.shown(main, MonthlyLootFragment::class.java) != null }
        val loot = Jobs.shown(main, MonthlyLootFragment::class.java)
        assertNotNull("no monthly loot", loot)
        assertTrue(loot!!.isResumed && loot.requireView().isShown)
        assertEquals(CortexTab.ACHIEVE_INDEX, main.findViewById<ViewPager2>(R.id.main_tab_pager).currentItem)
    }

    /**
     * A verified guest who has been through the daily-loot tutorial, on the Explorer career's
     * detail page: [before] runs once the app is up, then the claim button of the finished step
     * "Launch a game from Cortex" is tapped.
     */
    private fun claimCareerStep(before: (MainActivity) -> Unit = {}): MainActivity {
        Jobs.startAccepted()
        DependencyInjector.get().cortexPreferences().tutorialProgress = TutorialProgress(lastDailyLootTutorialStepClicked = "done")
        // The start that verifies the guest (a verified guest has achievements).
        before(AppStarter.start(AppStarter.launcherIntent(), 3000).activity as MainActivity)
        val main = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        val claim = {
            val list = Jobs.shown(main, CareerDetailFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.achievement_list)
            list?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Launch a game from Cortex" in Jobs.texts(it) } }
                ?.findViewById<View>(R.id.greenButton)
        }
        Jobs.until(10000) { claim() != null }
        claim()!!.performClick()
        return main
    }

    /**
     * 4.3: a finished career step's claim button claims it on the GraphQL stand-in
     * (ClaimAchievementDialog), then the achievement bonus with its star burst comes up.
     */
    @Test
    fun claimingCareerStepShowsAchievementBonus() {
        val main = claimCareerStep()
        Jobs.until(10000) { Jobs.shown(main, AchievementBonusDialog::class.java) != null }
        val bonus = Jobs.shown(main, AchievementBonusDialog::class.java)
        assertNotNull("no achievement bonus", bonus)
        assertTrue(bonus!!.dialog!!.isShowing)
        assertTrue(Jobs.texts(bonus.requireView()).toString(), "20" in Jobs.texts(bonus.requireView()))
    }

    /**
     * 4.7: the XP of a claimed step brings the level info along; a level not celebrated yet (the
     * stand-in's record of the last celebrated level set back to 1 through its
     * RegisterLevelNotified) gets the level-up celebration, which registers the level as shown.
     */
    @Test
    fun claimWithUncelebratedLevelShowsLevelUp() {
        val main = claimCareerStep { app ->
            ViewModelProvider(app, app.viewModelFactory)[ClaimAchieveViewModel::class.java].registerLevelShown(1)
            Jobs.settle(1000)
        }
        Jobs.until(10000) { Jobs.shown(main, LevelUpDialog::class.java) != null }
        val levelUp = Jobs.shown(main, LevelUpDialog::class.java)
        assertNotNull("no level-up", levelUp)
        assertTrue(levelUp!!.dialog!!.isShowing)
        assertTrue(Jobs.texts(levelUp.requireView()).toString(), main.getString(R.string.message_level_up, "2") in Jobs.texts(levelUp.requireView()))
    }
}
