package com.daltanor.cortex.jobs

import android.view.View
import app.rewards.EarnMoreSilverDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.goama.GoamaFragment
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog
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

    @Test
    fun rewardsDeepLinkShowsSilverCatalogGrid() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        Jobs.settle(3000)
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

    /**
     * 5.4: a member who signed in on the account library's start screen redeems a catalog item; the
     * redeem dialog opens the item's page (from the Gold stand-in) in the app's web view screen.
     */
    @Test
    fun redeemOpensCatalogItemPageInWebView() {
        Jobs.installWebView()
        // The guest's app asks the member to sign in (MainActivity.startSignIn opens the start screen).
        val guest = Jobs.startAccepted()
        guest.startSignIn()
        Jobs.settle(500)
        val start = com.daltanor.cortex.start.AppStarter.start(org.robolectric.Shadows.shadowOf(guest).nextStartedActivity, 1000).activity
        fun tap(id: Int) = generateSequence(listOf(start.findViewById<View>(id))) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().first { it.hasOnClickListeners() }.performClick()
        tap(com.tallavik.android.ui.R.id.signIn)
        Jobs.settle(1500)
        start.findViewById<android.widget.EditText>(com.tallavik.android.ui.R.id.email).setText("player@example.com")
        start.findViewById<android.widget.EditText>(com.tallavik.android.ui.R.id.password).setText("Cortex#2024")
        tap(com.tallavik.android.ui.R.id.actual_signup_signin)
        assertTrue("sign-in screen still open", Jobs.until(10000) { start.isFinishing })
        // The app reads the signed-in member when told to refresh its user (as its push payload does).
        val refreshed = com.daltanor.cortex.start.AppStarter.start(
            com.daltanor.cortex.start.AppStarter.launcherIntent().putExtra("refresh_user", true), 1000).activity as com.daltanor.cortex.ui.main.MainActivity
        assertTrue("user=" + refreshed.userManager.getCortexUser() + " mkit=" + refreshed.userManager.getMKitLoginState() + " cert=" + com.tallavik.android.auth.certificate.CertAuthenticationModel.getInstance().isLoggedIn, Jobs.until(10000) { refreshed.userManager.getCortexUser().loginState == com.daltanor.cortex.managers.LoginState.LOGGED_IN })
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
}
