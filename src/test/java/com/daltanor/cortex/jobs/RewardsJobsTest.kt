package com.daltanor.cortex.jobs

import android.view.View
import app.elite.EliteRankFragment2
import app.rewards.EarnMoreSilverDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pridedor.EliteRankTutorialFragment

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class RewardsJobsTest {

    /**
     * Each test is a fresh start of the app, as a new process would be: a member signed in by one
     * test does not stay in the account library's process-wide objects for the next.
     */
    @After
    fun endProcess() {
        for (cls in listOf(com.tallavik.android.auth.certificate.CertAuthenticationModel::class.java,
                com.tallavik.android.auth.model.ModelCache::class.java,
                com.tallavik.android.auth.utils.ConfigurationHelper::class.java, com.tallavik.android.core.SynapseSDK::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun rewardsDeepLinkShowsSilverCatalogGrid() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        // MainActivity hands the link on a moment after the start (handleIntent's delay); the tab may load before.
        assertTrue("the Rewards tab shows no catalog", Jobs.until { (main.getCurrentFragment() as? RewardsFragment)?.getCatalogIdsForTiles()?.contains("cat-001") == true })
        val rewards = Jobs.shown(main, RewardsFragment::class.java)!!
        assertEquals(rewards, main.getCurrentFragment())
        assertTrue(rewards.getCatalogIdsForTiles().contains("cat-001"))
        assertTrue(Jobs.texts(rewards.requireView()).toString(), Jobs.until { Jobs.texts(rewards.requireView()).contains("pixelpaw") })
    }

    @Test
    fun silverCatalogDeepLinkSearchesTheCatalog() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=silver_catalog&search_query=gift")
        val ids = { main.rewardsFragment?.getCatalogIdsForTiles().orEmpty() }
        assertTrue(ids().toString(), Jobs.until { ids().contains("cat-002") && !ids().contains("cat-001") })
    }

    @Test
    fun leaderboardDeepLinkShowsSilverLeaderboard() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=leaderboard&default_tab=weekly")
        assertTrue("no leaderboard", Jobs.until { Jobs.shown(main, LeaderboardFragment::class.java)?.view?.let(Jobs::texts)?.contains("leaderboard title 1") == true })
    }

    @Test
    fun earnMoreButtonShowsWaysToEarnSilver() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        val earnMore = { main.rewardsFragment?.view?.findViewById<View>(R.id.btn_earn_more) }
        assertTrue("no earn-more button", Jobs.until { earnMore()?.isShown == true })
        earnMore()!!.performClick()
        assertTrue("no ways to earn", Jobs.until { Jobs.shown(main, EarnMoreSilverDialogFragment::class.java) != null })
    }

    @Test
    fun eliteRankTutorialDeepLinkShowsTutorialOverInventory() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=elite_rank_tutorial")
        assertTrue("no tutorial over the inventory", Jobs.until {
            Jobs.shown(main, InventoryFragment::class.java) != null && Jobs.shown(main, EliteRankTutorialFragment::class.java) != null
        })
    }

    @Test
    fun inventoryRankBadgeOpensEliteRankPage() {
        val main = Jobs.startAccepted()
        main.hudView.performClick()
        val badge = { Jobs.shown(main, InventoryFragment::class.java)?.view?.findViewById<View>(R.id.iv_elite_rank) }
        assertTrue("no rank badge", Jobs.until { badge()?.isShown == true })
        badge()!!.performClick()
        assertTrue("no Elite rank page", Jobs.until { Jobs.shown(main, EliteRankFragment2::class.java) != null })
    }

    /**
     * 5.4: a member redeems a catalog item; the redeem dialog opens the item's page (from the Gold
     * stand-in) in the app's web view screen.
     */
    @Test
    fun redeemOpensCatalogItemPageInWebView() {
        Jobs.installWebView()
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=silver_catalog&catalog_item_id=cat-005")
        // The dialog offers to redeem once it knows the member's Silver balance.
        assertTrue("no redeem offer", Jobs.until { Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)?.btnRedeem?.hasOnClickListeners() == true })
        val redeem = Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!.btnRedeem
        assertEquals(main.getString(R.string.redeem_button), redeem.text.toString())
        redeem.performClick()
        val web = Jobs.started(main, com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java)
        assertNotNull("no item page", web)
        val page = org.robolectric.Robolectric.buildActivity(com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java, web).setup().get()
        val url = { Jobs.shown(page, com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment::class.java)?.webView
            ?.let { org.robolectric.Shadows.shadowOf(it).lastLoadedUrl }.orEmpty() }
        assertTrue(url(), Jobs.until { url().endsWith("/sticker-pack") })
    }

    /**
     * 5.5: a leaderboard link with an unknown tab opens the board on the tab the code falls back
     * to; the event tab then shows the CMS's event footer.
     */
    @Test
    fun leaderboardEventTabShowsEventFooter() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=leaderboard&default_tab=bogus")
        val board = { Jobs.shown(main, LeaderboardFragment::class.java)?.view }
        assertTrue("no leaderboard rows", Jobs.until { board()?.let { "leaderboard title 1" in Jobs.texts(it) } == true })
        board()!!.findViewById<View>(R.id.btn_event).performClick()
        val footer = "Event leaders win Silver when the event ends."
        assertTrue("no event footer", Jobs.until { board()!!.findViewById<android.widget.TextView>(R.id.tv_footer_text).let { it.isShown && it.text.toString() == footer } })
        assertTrue(!board()!!.findViewById<View>(R.id.layout_error).isShown)
    }
}
