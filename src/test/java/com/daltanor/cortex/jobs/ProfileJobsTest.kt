package com.daltanor.cortex.jobs

import android.view.View
import app.tutorials.TutorialDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.inventory.settings.SettingsFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class ProfileJobsTest {

    private fun openSettings(main: MainActivity): SettingsFragment {
        main.hudView.performClick()
        Jobs.settle(2000)
        Jobs.shown(main, InventoryFragment::class.java)!!.requireView().findViewById<View>(R.id.settings_button).performClick()
        Jobs.settle(1000)
        return Jobs.shown(main, SettingsFragment::class.java)!!
    }

    @Test
    fun inventoryGearOpensSettingsMenu() {
        val main = Jobs.startAccepted()
        val settings = openSettings(main)
        assertTrue(settings.requireView().findViewById<View>(R.id.ll_tutorials).isShown)
    }

    @Test
    fun settingsTutorialsListsTutorialsAndOobeLinkOpensPage() {
        val main = Jobs.startAccepted()
        openSettings(main).requireView().findViewById<View>(R.id.ll_tutorials).performClick()
        Jobs.settle(1000)
        assertNotNull(Jobs.shown(main, TutorialsFragment::class.java))
        val page = AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?nav=oobe_page&oobe_id=silver_card"), 3000).activity
        assertTrue(page is OOBEActivity)
        assertEquals("silver_card", page.intent.getStringExtra(OOBEActivity.OOBE_ID_EXTRA))
    }

    @Test
    fun silverTutorialShowsGuidedTutorial() {
        val main = Jobs.startAccepted()
        main.showSilverTutorialDialog(null)
        Jobs.settle(1000)
        assertNotNull(Jobs.shown(main, TutorialDialogFragment::class.java))
    }

    @Test
    fun hudTapOpensInventoryWithCosmetics() {
        val main = Jobs.startAccepted()
        Jobs.signIn(main)
        main.hudView.performClick()
        Jobs.until(10000) { Jobs.shown(main, InventoryFragment::class.java)?.view?.let { Jobs.texts(it).containsAll(listOf("Silver Frame", "320")) } == true }
        val inventory = Jobs.shown(main, InventoryFragment::class.java)!!
        assertTrue(Jobs.texts(inventory.requireView()).containsAll(listOf("Silver Frame", "320")))
    }

    @Test
    fun claimCosmeticDeepLinkShowsClaimDialog() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=claim_cosmetic&slug_id=silver")
        val texts = { Jobs.shown(main, CosmeticClaimDialog::class.java)?.view?.let(Jobs::texts).orEmpty() }
        Jobs.until { "Silver Frame" in texts() }
        assertTrue(texts().toString(), "Silver Frame" in texts())
    }

    @Test
    fun settingsTransactionsOpensTransactionsPage() {
        val main = Jobs.startAccepted()
        Jobs.signIn(main)
        openSettings(main).requireView().findViewById<View>(R.id.ll_transactions).performClick()
        Jobs.settle(1000)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SimpleWebViewActivity::class.java.name, started.component?.className)
        assertTrue(started.extras!!.keySet().any { started.extras!!.get(it).toString().endsWith("/transactions") })
    }

    @Test
    fun walletDeepLinkShowsSilverBalance() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=wallet")
        val silver = { Jobs.shown(main, InventoryFragment::class.java)?.view?.findViewById<View>(R.id.tv_silver) }
        Jobs.until { silver()?.isShown == true }
        assertTrue(silver()!!.isShown)
    }

    @Test
    fun unfinishedSilverTutorialGoesOnAtTheNextStart() {
        Jobs.startAccepted()
        // The guest saw the welcome gift in this usage session, and the Silver tutorial up to the Rewards tab.
        val first = AppStarter.start(AppStarter.launcherIntent(), 3000).activity as MainActivity
        assertTrue(Jobs.until(10000) { Jobs.shown(first, WelcomeGiftFragment::class.java) != null })
        val prefs = DependencyInjector.get().cortexPreferences()
        prefs.tutorialProgress = prefs.tutorialProgress.copy(lastSilverTutorialStepShown = "ClickRewardsTab")
        val main = AppStarter.start(AppStarter.launcherIntent(), 3000).activity as MainActivity
        assertTrue(Jobs.until(10000) { Jobs.shown(main, TutorialDialogFragment::class.java) != null })
        assertEquals("ClickRewardsTab", Jobs.shown(main, TutorialDialogFragment::class.java)!!.requireArguments().getString("EXTRA_STARTING_STEP_ID"))
    }

    @Test
    fun guestWelcomeGiftAtStartShowsItsPriceAndClaimLeadsToTheCosmeticTutorial() {
        Jobs.startAccepted()
        val main = AppStarter.start(AppStarter.launcherIntent(), 3000).activity as MainActivity
        val gift = { Jobs.shown(main, WelcomeGiftFragment::class.java)?.view }
        assertTrue("no welcome gift", Jobs.until { gift()?.findViewById<View>(R.id.btn_claim)?.isShown == true })
        assertEquals("150", gift()!!.findViewById<android.widget.TextView>(R.id.tv_silver_count).text.toString())
        gift()!!.findViewById<View>(R.id.btn_claim).performClick()
        val congrats = { main.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_cosmetic") }
        assertTrue("no congrats", Jobs.until { congrats()?.view?.findViewById<View>(R.id.btn_positive)?.isShown == true })
        congrats()!!.requireView().findViewById<View>(R.id.btn_positive).performClick()
        assertTrue("no cosmetic tutorial", Jobs.until { Jobs.shown(main, com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment::class.java) != null })
    }

    @Test
    fun tutorialsListShowsTheCmsTutorialCards() {
        val main = Jobs.startAccepted()
        openSettings(main).requireView().findViewById<View>(R.id.ll_tutorials).performClick()
        val list = { Jobs.shown(main, TutorialsFragment::class.java)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tutorials) }
        assertTrue(Jobs.until { list()?.let { Jobs.texts(it).containsAll(listOf("Silver", "Play to earn")) } == true })
    }

    /** The share link is the operator's Remote Config value, which the Remote Config stand-in fetches at the start. */
    @Test
    fun shareWithoutGameStatsSharesTheOperatorsShareLink() {
        Jobs.installApp("com.example.starfall", "Starfall Tactics")
        Jobs.startAccepted()
        DependencyInjector.get().cortexPreferences().tutorialProgress =
            com.daltanor.cortex.models.TutorialProgress(lastAnalyzerTutorialStepClicked = "done")
        val main = Jobs.deepLink("nav=social_sharing")
        val welcome = { main.supportFragmentManager.findFragmentByTag("analyzerWelcomeTag") as app.dialog2.InfoDialog? }
        assertTrue(Jobs.until { welcome()?.positiveButton?.isShown == true })
        welcome()!!.positiveButton.performClick()
        assertTrue("no share sheet", Jobs.until { shadowOf(main).peekNextStartedActivity()?.action == android.content.Intent.ACTION_CHOOSER })
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(DependencyInjector.get().cortexPreferences().getString("pref_firebase_remote_config_url_override") + "cortex",
            shared.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }
}
