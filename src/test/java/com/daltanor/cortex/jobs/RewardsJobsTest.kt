package com.daltanor.cortex.jobs

import android.view.View
import app.elite.EliteRankFragment2
import app.rewards.EarnMoreSilverDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.goama.GoamaFragment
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
        Jobs.until { (main.getCurrentFragment() as? RewardsFragment)?.getCatalogIdsForTiles()?.contains("cat-001") == true }
        val rewards = Jobs.shown(main, RewardsFragment::class.java)!!
        assertEquals(rewards, main.getCurrentFragment())
        assertTrue(rewards.getCatalogIdsForTiles().contains("cat-001"))
        assertTrue(Jobs.texts(rewards.requireView()).contains("pixelpaw"))
    }

    @Test
    fun silverCatalogDeepLinkSearchesTheCatalog() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=silver_catalog&search_query=gift")
        Jobs.settle(3000)
        val ids = main.rewardsFragment!!.getCatalogIdsForTiles()
        assertTrue(ids.contains("cat-002"))
        assertTrue(!ids.contains("cat-001"))
    }

    @Test
    fun catalogItemOpensRedeemDialog() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=silver_catalog&catalog_item_id=cat-005")
        Jobs.settle(3000)
        val dialog = Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!
        assertEquals(main.getString(R.string.redeem_button), dialog.btnRedeem.text.toString())
    }

    @Test
    fun leaderboardDeepLinkShowsSilverLeaderboard() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=leaderboard&default_tab=weekly")
        Jobs.settle(3000)
        val board = Jobs.shown(main, LeaderboardFragment::class.java)!!
        assertTrue(Jobs.texts(board.requireView()).contains("leaderboard title 1"))
    }

    @Test
    fun earnMoreButtonShowsWaysToEarnSilver() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        Jobs.settle(3000)
        main.rewardsFragment!!.requireView().findViewById<View>(R.id.btn_earn_more).performClick()
        Jobs.settle(1000)
        assertNotNull(Jobs.shown(main, EarnMoreSilverDialogFragment::class.java))
    }

    @Test
    fun eliteRankTutorialDeepLinkShowsTutorialOverInventory() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=elite_rank_tutorial")
        assertNotNull(Jobs.shown(main, InventoryFragment::class.java))
        assertNotNull(Jobs.shown(main, EliteRankTutorialFragment::class.java))
    }

    @Test
    fun goamaDeepLinkOpensGoamaWebView() {
        Jobs.installWebView()
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=goama")
        assertNotNull(Jobs.shown(main, GoamaFragment::class.java))
    }

    @Test
    fun inventoryRankBadgeOpensEliteRankPage() {
        val main = Jobs.startAccepted()
        main.hudView.performClick()
        Jobs.settle(2000)
        Jobs.shown(main, InventoryFragment::class.java)!!.requireView().findViewById<View>(R.id.iv_elite_rank).performClick()
        Jobs.settle(1000)
        assertNotNull(Jobs.shown(main, EliteRankFragment2::class.java))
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
        Jobs.until(10000) { Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)?.btnRedeem?.hasOnClickListeners() == true }
        Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!.btnRedeem.performClick()
        Jobs.settle(1000)
        val web = generateSequence { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }
            .first { it.component?.className == com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java.name }
        val page = org.robolectric.Robolectric.buildActivity(com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java, web).setup().get()
        Jobs.settle(2000)
        val detail = Jobs.shown(page, com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment::class.java)!!
        assertTrue(org.robolectric.Shadows.shadowOf(detail.webView).lastLoadedUrl.orEmpty().endsWith("/sticker-pack"))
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
