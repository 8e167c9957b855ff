package com.daltanor.cortex.jobs

import android.view.View
import app.elite.EliteRankPageFragment
import app.rewards.EarnMoreSilverDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.toMonthlyLootCycle
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment
import com.daltanor.cortex.ui.rewards.RewardsFragment
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog
import com.google.firebase.analytics.FirebaseAnalytics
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

    /** The texts shown on each catalog tile of the Rewards tab, tile by tile. */
    private fun tiles(main: com.daltanor.cortex.ui.main.MainActivity): List<List<String>> {
        fun shown(v: View): List<String> = if (!v.isShown) emptyList() else if (v is android.widget.TextView) listOf(v.text.toString())
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } }.orEmpty()
        val list = main.rewardsFragment?.view?.findViewById<android.view.ViewGroup>(R.id.rewards_item_list) ?: return emptyList()
        return (0 until list.childCount).map(list::getChildAt).filter { it.findViewById<View>(R.id.cv_item) != null }.map(::shown)
    }

    @Test
    fun rewardsDeepLinkShowsSilverCatalogGrid() {
        // The Tapjoy sale comes on this start, not amid the later start's taps.
        Jobs.startAccepted(feed = true)
        val main = Jobs.deepLink("nav=rewards")
        // The link reaches the running main screen, whose onNewIntent selects the tab without delay.
        assertTrue("the Rewards tab is not selected", Jobs.until { main.findViewById<com.daltanor.cortex.widget.TabNavigationView>(R.id.tab_layout).selectedItemId == R.id.nav_rewards })
        // The 500 gems' tile: its price struck through, the price in this week's 15 % promotion, and the promotion's label.
        assertTrue(tiles(main).toString(), Jobs.until { listOf("1,500", "1,275", "promo") in tiles(main) })
        val rewards = Jobs.shown(main, RewardsFragment::class.java)!!
        assertTrue(Jobs.texts(rewards.requireView()).toString(), Jobs.until { Jobs.texts(rewards.requireView()).contains("pixelpaw") })
        // The prices, the promotion's label, the leaderboard's names and Silver and the search field's text read on what lies behind them.
        val view = rewards.requireView()
        val ids = listOf(R.id.tv_original_price, R.id.tv_actual_price, R.id.tv_label, R.id.tv_user_name, R.id.tv_silver_amount, R.id.et_rewards_catalog)
        val texts = views(view).filterIsInstance<android.widget.TextView>().filter { it.id in ids && it.isShown }
        assertEquals(ids.toSet(), texts.map { it.id }.toSet())
        for (text in texts) assertTrue("${view.resources.getResourceEntryName(text.id)} ${Integer.toHexString(text.currentTextColor)} on ${Integer.toHexString(behind(text))}",
            gap(text.currentTextColor, behind(text)) >= 0.4)
        // The new guest's welcome gift comes over the tab; the app opened again offers it no more. There the user taps the
        // Rewards tab and picks three categories in the filter's list; the chips of the chosen ones name them, readable on the chips.
        assertTrue("no welcome gift", Jobs.until(60000) { Jobs.shown(main, com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment::class.java)?.view?.isShown == true })
        val again = Jobs.start()
        assertTrue("no tabs", Jobs.until { again.findViewById<View>(R.id.nav_rewards)?.isShown == true && Jobs.front() === again.window.decorView })
        Jobs.tap(again.findViewById(R.id.nav_rewards))
        val filter = { again.rewardsFragment?.view?.findViewById<View>(R.id.iv_catalog_filter)?.takeIf { it.isShown && Jobs.front() === again.window.decorView } }
        val row = { name: String -> AppStarter.windowRoots().flatMap(::views).firstOrNull { it.isShown && (it as? android.widget.TextView)?.text?.toString() == name } }
        assertTrue("no Rewards tab", Jobs.until(60000) { filter() != null })
        val tab = again.rewardsFragment!!.requireView()
        Jobs.tap(filter()!!)
        // The filter's list of choices lies whole on the screen, each box on its name's line.
        val list = { row("newly-added")?.rootView?.let { it to IntArray(2).also(it::getLocationOnScreen)[1] } }
        val fits = Jobs.until { list()?.let { (v, top) -> v.height > 0 && top >= 0 && top + v.height <= again.resources.displayMetrics.heightPixels } == true }
        assertTrue("the filter's list runs off the screen: ${list()?.let { "${it.second}+${it.first.height}" }}", fits)
        for (name in listOf("newly-added", "games", "gift-cards")) {
            assertTrue("no $name in the filter", Jobs.until { row(name) != null })
            Jobs.tap(row(name)!!.parent as View)
        }
        val chips = { views(tab).filterIsInstance<com.google.android.material.chip.Chip>().filter { it.isShown } }
        assertTrue(chips().map { it.text }.toString(), Jobs.until { chips().map { it.text.toString() }.sorted() == listOf("games", "gift-cards", "newly-added") })
        for (chip in chips()) assertTrue("${chip.text} ${Integer.toHexString(chip.currentTextColor)}", gap(chip.currentTextColor, chip.chipBackgroundColor!!.defaultColor) >= 0.4)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The colour [v] is drawn on: that of the nearest view under it (or its own) with a solid colour. */
    private fun behind(v: View): Int = generateSequence(v) { it.parent as? View }
        .mapNotNull { (it.background as? android.graphics.drawable.ColorDrawable)?.color?.takeIf { c -> android.graphics.Color.alpha(c) == 255 } }.first()

    /** How far a text's colour stands out in lightness (0 to 1) from the colour it lies on, its see-through part counted as the ground. */
    private fun gap(text: Int, ground: Int): Double {
        fun light(c: Int) = (0.299 * android.graphics.Color.red(c) + 0.587 * android.graphics.Color.green(c) + 0.114 * android.graphics.Color.blue(c)) / 255
        return android.graphics.Color.alpha(text) / 255.0 * Math.abs(light(text) - light(ground))
    }

    @Test
    fun silverCatalogDeepLinkSearchesTheCatalog() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=silver_catalog&search_query=gift")
        // One tile: the 5 USD gift card's price; the search field shows the query.
        assertTrue(tiles(main).toString(), Jobs.until { tiles(main) == listOf(listOf("5,000")) })
        val field = { main.rewardsFragment?.view?.findViewById<android.widget.EditText>(R.id.et_rewards_catalog) }
        assertTrue("the search field shows ${field()?.text}", Jobs.until { field()?.let { it.isShown && it.text.toString() == "gift" } == true })
    }

    /** Sorting the Silver catalogs by Featured lists the featured (tag "feature") catalog first. */
    @Test
    fun featuredSortListsFeaturedCatalogsFirst() {
        fun catalog(title: String, vararg tags: String) = com.daltanor.cortex.models.api.gold.Catalog(
            title, null, null, null, null, null, null, tags.toSet(), null, null, title, null, null, null, null, null)
        val sorted = app.util.CatalogSearch.searchAsync(listOf(catalog("Gift card"), catalog("Headset", "feature")),
            com.daltanor.cortex.ui.silvercatalogs.SearchInput(sortBy = com.daltanor.cortex.ui.silvercatalogs.SilverCatalogSort.FEATURED)).blockingGet()
        assertEquals(listOf("Headset", "Gift card"), sorted.map { it.title })
    }

    /** A loot cycle whose day the server sends without an amount maps still, that day with a reward of 0. */
    @Test
    fun lootCycleDayWithoutAmountStillMaps() {
        val day = com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment(1, null, null, null, null, null, null, null, null)
        val cycle = com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment("c", null, null, null, null, null, null, 1, null, null, null, null,
            listOf(com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment.LootCycleDay("UserLootCycleDay", day)))
        assertEquals(0, cycle.toMonthlyLootCycle().lootDays.single().firstLootReward.amount)
    }

    /** 5.5: a guest's leaderboard offers the sign-in; once the user signs in, the board opened again no longer does. */
    @Test
    fun leaderboardDropsSignInOnceSignedIn() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=leaderboard")
        fun shows(v: View, text: String): Boolean = v.isShown && ((v as? android.widget.TextView)?.text?.toString() == text ||
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { shows(g.getChildAt(it), text) } } == true)
        val signIn = { m: com.daltanor.cortex.ui.main.MainActivity -> Jobs.shown(m, LeaderboardFragment::class.java)?.view?.let { shows(it, m.getString(R.string.sign_in)) } }
        assertTrue("the guest is not offered the sign-in", Jobs.until { signIn(main) == true })
        // The guest's row is pointed out over a copy of the screen: of the board (a rival's row where it lies), not of the Rewards tab under the board's fade.
        fun copyShowsBoard(): Boolean {
            val copy = ((main.supportFragmentManager.findFragmentByTag("MainOverlayFragment.IndicateView") as? com.daltanor.cortex.ui.main.MainOverlayFragment)?.backgroundView?.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap ?: return false
            val rv = Jobs.shown(main, LeaderboardFragment::class.java)!!.requireView().findViewById<android.view.ViewGroup>(R.id.rv_leaderboard)
            val row = (0 until rv.childCount).map(rv::getChildAt).first { "pixelpaw" in Jobs.texts(it) }
            val own = android.graphics.Bitmap.createBitmap(row.width, row.height, android.graphics.Bitmap.Config.ARGB_8888).also { row.draw(android.graphics.Canvas(it)) }
            val (at, origin) = listOf(row, main.contentLayout).map { IntArray(2).also(it::getLocationOnScreen) }
            return own.getPixel(row.width * 3 / 4, row.height / 2) == copy.getPixel(at[0] - origin[0] + row.width * 3 / 4, at[1] - origin[1] + row.height / 2)
        }
        assertTrue("the highlight's copy is not of the board", Jobs.until { copyShowsBoard() })
        Jobs.signIn(main)
        // The sign-in through Settings has taken the board off screen: the member opens it again by the link.
        val again = Jobs.deepLink("nav=leaderboard")
        val board = { Jobs.shown(again, LeaderboardFragment::class.java)?.view?.let { Jobs.texts(it) } }
        // The member's own row (the account's nickname) tops the board once it is the member's.
        assertTrue("no leaderboard for the member: ${board()}", Jobs.until { board()?.containsAll(listOf("pixelpaw", "Player One")) == true })
        assertTrue("the member is still offered the sign-in: ${board()}", signIn(again) == false)
        // The member's row is pointed out ("your position").
        assertTrue("no position highlight", Jobs.until { again.supportFragmentManager.findFragmentByTag("MainOverlayFragment.IndicateView")?.view?.isShown == true })
        // The overlay's copy of the screen lies where the screen does: drawn as it is, at the top left.
        val copy = { (again.supportFragmentManager.findFragmentByTag("MainOverlayFragment.IndicateView") as? com.daltanor.cortex.ui.main.MainOverlayFragment)?.backgroundView }
        assertTrue("the copy of the screen is moved", Jobs.until { copy()?.let { (it.drawable?.intrinsicWidth ?: 0) > 0 && it.imageMatrix.isIdentity } == true })
    }

    @Test
    fun earnMoreButtonShowsWaysToEarnSilver() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        val earnMore = { main.rewardsFragment?.view?.findViewById<View>(R.id.btn_earn_more) }
        assertTrue("no earn-more button", Jobs.until { earnMore()?.isShown == true })
        assertEquals(main.getString(R.string.earn_more), (earnMore() as android.widget.TextView).text.toString())
        // Its row's sort and filter icons can be tapped.
        for (id in listOf(R.id.iv_catalog_sort, R.id.iv_catalog_filter))
            assertTrue(main.rewardsFragment!!.requireView().findViewById<View>(id).let { it.width > 0 && it.height > 0 && (it as android.widget.ImageView).drawable != null })
        earnMore()!!.performClick()
        val dailyLoot = { Jobs.shown(main, EarnMoreSilverDialogFragment::class.java)?.view?.findViewById<View>(R.id.btn_daily_loot) }
        assertTrue("no ways to earn", Jobs.until { dailyLoot()?.isShown == true })
        // Its daily-loot choice (action 148) brings the Achieve tab, where the daily loot's banner is drawn once the
        // day's envelope is opened: a new guest's tab shows the envelope card.
        dailyLoot()!!.performClick()
        assertTrue("no daily loot", Jobs.until { Jobs.onScreen(main.achieveFragment) })
    }

    /** 9.7: the Rewards tab's view reaches Firebase and, with the backend's event rules in Remote Config, the GraphQL stand-in as an event. */
    @Test
    fun rewardsTabViewReachesFirebaseAndBackend() {
        val main = Jobs.startAccepted()
        main.findViewById<View>(R.id.nav_rewards).performClick()
        val screens = { FirebaseAnalytics.getInstance(main).recordedEvents.filter { it.first == FirebaseAnalytics.Event.SCREEN_VIEW } }
        assertTrue(screens().toString(), Jobs.until { screens().any { it.second.getString(FirebaseAnalytics.Param.SCREEN_NAME).orEmpty().contains("rewards", ignoreCase = true) } })
        val events = { Jobs.graphQlStandIn("/events/" + main.userManager.getCortexUser().razerUserUUID).readText().lines() }
        assertTrue(events().toString(), Jobs.until { "screen_rewards" in events() })
    }

    @Test
    fun eliteRankTutorialDeepLinkShowsTutorialOverInventory() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=elite_rank_tutorial")
        assertTrue("no tutorial over the inventory", Jobs.until {
            Jobs.shown(main, InventoryFragment::class.java)?.view?.isShown == true && Jobs.shown(main, EliteRankTutorialFragment::class.java)?.view?.isShown == true
        })
    }

    @Test
    fun inventoryRankBadgeOpensEliteRankPage() {
        val main = Jobs.startAccepted()
        Jobs.openInventory(main)
        val badge = { Jobs.shown(main, InventoryFragment::class.java)?.view?.findViewById<View>(R.id.iv_elite_rank) }
        assertTrue("no rank badge", Jobs.until { badge()?.isShown == true })
        badge()!!.performClick()
        assertTrue("no Elite rank page", Jobs.until { Jobs.shown(main, EliteRankPageFragment::class.java)?.view?.isShown == true })
    }

    /**
     * 5.5: a leaderboard link with an unknown tab opens the board on the tab the code falls back
     * to; the event tab then shows the CMS's event footer.
     */
    @Test
    fun leaderboardEventTabShowsEventFooter() {
        Jobs.startAccepted()
        // The user ends the elite-rank tutorial (a tap on the rank icon it points at): a career step done, which toasts tell.
        Jobs.endEliteRankTutorial()
        val main = Jobs.deepLink("nav=leaderboard&default_tab=bogus")
        assertTrue("no achievement toast", Jobs.until(20000) { main.findViewById<View>(R.id.achievement_toast).isShown })
        val board = { Jobs.shown(main, LeaderboardFragment::class.java)?.view }
        assertTrue("no leaderboard rows", Jobs.until { board()?.let { "silver leaderboard" in Jobs.texts(it) } == true })
        // The tab it falls back to (the weekly one) is the one lit.
        val lit = main.getColor(R.color.colorPrimary)
        assertTrue("the weekly tab is not lit", Jobs.until {
            listOf(R.id.btn_tab_daily, R.id.btn_tab_weekly, R.id.btn_tab_monthly, R.id.btn_event)
                .filter { board()!!.findViewById<android.widget.TextView>(it).currentTextColor == lit } == listOf(R.id.btn_tab_weekly) })
        // The tabs stand in one row; the top three lie below them, and the board's first row on the screen.
        val top = { id: Int -> IntArray(2).also { board()!!.findViewById<View>(id).getLocationOnScreen(it) }[1] }
        val firstRow = { board()!!.findViewById<android.view.ViewGroup>(R.id.rv_leaderboard).getChildAt(0) }
        assertTrue("the board is not laid out in rows: " + listOf(R.id.btn_tab_daily, R.id.btn_event, R.id.position_first, R.id.rv_leaderboard).map(top), Jobs.until {
            listOf(R.id.btn_tab_weekly, R.id.btn_tab_monthly, R.id.btn_event).all { top(it) == top(R.id.btn_tab_daily) } &&
                top(R.id.position_first) > top(R.id.btn_tab_daily) && top(R.id.rv_leaderboard) > top(R.id.position_first) &&
                firstRow()?.let { IntArray(2).also(it::getLocationOnScreen)[1] + it.height <= main.window.decorView.height } == true })
        board()!!.findViewById<View>(R.id.btn_event).performClick()
        val footer = "Event leaders win Silver when the event ends."
        assertTrue("no event footer", Jobs.until { board()!!.findViewById<android.widget.TextView>(R.id.tv_footer_text).let { it.isShown && it.text.toString() == footer } })
        assertTrue(!board()!!.findViewById<View>(R.id.layout_error).isShown)
        // The start's achievement toasts leave the board once their time is up.
        assertTrue("the achievement toasts stay over the board", Jobs.until(15000) { !main.findViewById<View>(R.id.achievement_toast).isShown })
    }

    /**
     * 5.3: a member with enough Silver (320) redeems the sticker pack (250) on its page in the web view: the Gold site
     * takes the member from the session cookie the app put in the web view, spends the Silver and sends the page to
     * its success path, which the app's config names, so the page closes and the success dialog comes up.
     */
    @Test
    fun redeemWithEnoughSilverEndsInSuccessDialog() {
        val (main, page) = openRedeemPage("collector@example.com")
        val (status, location) = submitRedeem(page)
        assertEquals(303, status)
        // the web view follows the site's redirect and finishes loading the success page
        page.webView.loadUrl(java.net.URI(page.webView.url!!).resolve(location!!).toString())
        loaded(page)
        assertTrue("no redeem success dialog", Jobs.until(10000) {
            main.supportFragmentManager.fragments.any { it.tag.orEmpty().contains("SilverRedeemSuccessfulDialog") && (it as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        })
    }

    /** A member ([email]) signs in and taps Redeem on the sticker pack (nav=silver_catalog&catalog_item_id=); the item's page in the web view screen. */
    private fun openRedeemPage(email: String): Pair<com.daltanor.cortex.ui.main.MainActivity, com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment> {
        Jobs.installWebView()
        Jobs.signIn(Jobs.startAccepted(), email)
        val main = Jobs.deepLink("nav=silver_catalog&catalog_item_id=cat-005")
        // The dialog offers to redeem once it knows the member's Silver balance.
        assertTrue("no redeem offer", Jobs.until(10000) { Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)?.btnRedeem?.hasOnClickListeners() == true })
        val redeem = Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!.btnRedeem
        assertEquals(main.getString(R.string.redeem_button), redeem.text.toString())
        assertTrue(Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!.btnCancel.text.isNotEmpty())
        // The sheet's Cancel shows on the screen, not below its bottom edge.
        val cancel = Jobs.shown(main, SilverCatalogPurchaseDialog::class.java)!!.btnCancel
        val bottom = { IntArray(2).also(cancel::getLocationOnScreen)[1] + cancel.height }
        assertTrue("Cancel is off the screen", Jobs.until { cancel.isShown && cancel.height > 0 && bottom() <= main.resources.displayMetrics.heightPixels })
        redeem.performClick()
        var web: android.content.Intent? = null
        assertTrue(Jobs.until(10000) {
            web = web ?: org.robolectric.Shadows.shadowOf(main).nextStartedActivity
                ?.takeIf { it.component?.className == com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java.name }
            web != null
        })
        val screen = org.robolectric.Robolectric.buildActivity(com.daltanor.cortex.ui.web.CortexWebViewActivity::class.java, web).setup().get()
        val page = { Jobs.shown(screen, com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment::class.java) }
        // 5.4: the item's page (from the Gold stand-in) in the app's web view screen.
        val url = { page()?.let { org.robolectric.Shadows.shadowOf(it.webView).lastLoadedUrl }.orEmpty() }
        assertTrue(url(), Jobs.until(10000) { url().endsWith("/sticker-pack") })
        return main to page()!!
    }

    /** The web view's progress while it loads the page it was given, from start to done. */
    private fun loaded(page: com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment) {
        org.robolectric.Shadows.shadowOf(page.webView).webChromeClient.onProgressChanged(page.webView, 10)
        org.robolectric.Shadows.shadowOf(page.webView).webChromeClient.onProgressChanged(page.webView, 100)
    }

    /** What the page's Redeem button does in the web view: posts the item's form with the web view's cookies. */
    private fun submitRedeem(page: com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment): Pair<Int, String?> {
        val url = page.webView.url!!
        val c = java.net.URI(url).resolve("/redeem/cat-005").toURL().openConnection() as java.net.HttpURLConnection
        c.instanceFollowRedirects = false
        c.requestMethod = "POST"
        c.doOutput = true
        android.webkit.CookieManager.getInstance().getCookie(url)?.let { c.setRequestProperty("Cookie", it) }
        c.outputStream.use { }
        return c.responseCode to c.getHeaderField("Location")
    }

    /**
     * 5.5: the EVENT tab shows the leaders of the ongoing event (Arena Week: drumroll, pixelpaw), not those of the
     * event that ended before it (Spring Sprint: tealfox, nightowl); the server ranks them.
     */
    @Test
    fun eventLeaderboardShowsTheOngoingEventsLeaders() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=leaderboard")
        val board = { Jobs.shown(main, LeaderboardFragment::class.java)?.view }
        assertTrue("no leaderboard", Jobs.until(10000) { board()?.findViewById<View>(R.id.btn_event)?.isShown == true })
        board()!!.findViewById<View>(R.id.btn_event).performClick()
        val texts = { board()?.let(Jobs::texts).orEmpty() }
        // Arena Week: drumroll 1,210, pixelpaw 990; Spring Sprint: tealfox 880, nightowl 640
        assertTrue(texts().toString(), Jobs.until(15000) { "1,210" in texts() && "990" in texts() })
        assertTrue(texts().toString(), "880" !in texts() && "640" !in texts())
    }
}
