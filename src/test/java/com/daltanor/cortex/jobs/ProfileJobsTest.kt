package com.daltanor.cortex.jobs

import android.provider.MediaStore
import android.view.View
import app.tutorials.TutorialDialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment
import com.daltanor.cortex.ui.inventory.InventoryFragment
import app.transaction.SettingsFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        Jobs.openInventory(main).requireView().findViewById<View>(R.id.settings_button).performClick()
        assertTrue("no settings", Jobs.until { Jobs.shown(main, SettingsFragment::class.java)?.view?.isShown == true })
        return Jobs.shown(main, SettingsFragment::class.java)!!
    }

    /** 1.2, 6.7: the oobe_page link opens that OOBE page, here gaming mode with the CMS's narrative. */
    @Test
    fun oobePageLinkOpensThePage() {
        Jobs.startAccepted()
        val page = AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?nav=oobe_page&oobe_id=gaming_mode_card"), 30000) { it is OOBEActivity }.activity
        val texts = { Jobs.texts(page.window.decorView) }
        assertTrue(texts().toString(), Jobs.until { texts().containsAll(listOf("Gaming mode", "Turn on gaming mode")) })
    }

    @Test
    fun hudTapOpensInventoryWithCosmetics() {
        val main = Jobs.startAccepted()
        Jobs.signIn(main)
        main.hudView.performClick()
        assertTrue("the inventory does not show the member's cosmetics and Silver",
            Jobs.until { Jobs.shown(main, InventoryFragment::class.java)?.view?.let { Jobs.texts(it).containsAll(listOf("Silver Frame", "320")) } == true })
        // A member is offered no LOGIN.
        assertFalse(Jobs.shown(main, InventoryFragment::class.java)!!.requireView().findViewById<View>(R.id.btn_login).isShown)
    }

    /** 6.4: a long press on the inventory's avatar saves it as a picture the phone's gallery shows. */
    @Test
    fun avatarLongPressSavesItToTheGallery() {
        val main = Jobs.startAccepted()
        Jobs.signIn(main)
        val inventory = Jobs.openInventory(main).requireView()
        assertTrue("no cosmetics", Jobs.until { Jobs.texts(inventory).contains("Silver Frame") })
        inventory.findViewById<View>(R.id.avatar_view).performLongClick()
        val gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val picture = { main.contentResolver.query(gallery, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.IS_PENDING} = 0", null, null)?.use { it.takeIf { it.moveToFirst() }?.getLong(0) }
            ?.let { main.contentResolver.openInputStream(android.content.ContentUris.withAppendedId(gallery, it))?.use(android.graphics.BitmapFactory::decodeStream) } }
        assertTrue("no avatar picture in the gallery", Jobs.until(20000) { picture()?.width?.let { it > 0 } == true })
    }

    @Test
    fun claimCosmeticDeepLinkShowsClaimDialog() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=claim_cosmetic&slug_id=silver")
        val texts = { Jobs.shown(main, CosmeticClaimDialog::class.java)?.view?.let(Jobs::texts).orEmpty() }
        assertTrue(texts().toString(), Jobs.until { "Silver Frame" in texts() })
        // The item's whole name shows, on one line.
        val name = Jobs.shown(main, CosmeticClaimDialog::class.java)!!.requireView().findViewById<android.widget.TextView>(R.id.tv_cosmetic_purchase_name)
        assertTrue("the name is cut", Jobs.until { name.isShown && name.lineCount == 1 })
        Jobs.shown(main, CosmeticClaimDialog::class.java)!!.requireView().findViewById<View>(R.id.tv_base_purchase_dialog_cancel).performClick()
        assertTrue("Cancel left the claim dialog up", Jobs.until { Jobs.shown(main, CosmeticClaimDialog::class.java) == null })
    }

    @Test
    fun settingsTransactionsOpensTransactionsPage() {
        val main = Jobs.startAccepted()
        // The new guest's welcome gift comes first; then the member signs in.
        Jobs.claimWelcomeGift(main)
        Jobs.signIn(main)
        openSettings(main).requireView().findViewById<View>(R.id.ll_transactions).performClick()
        val web = { Jobs.shown(main, app.webview.WebViewFragment::class.java)?.webView?.let { shadowOf(it).lastLoadedUrl } }
        assertTrue("no transactions page", Jobs.until { web()?.endsWith("/transactions") == true })
        // What the web view gets: the Gold site's page, with the web view's cookies.
        val page = java.net.URL(web()).openConnection() as java.net.HttpURLConnection
        android.webkit.CookieManager.getInstance().getCookie(web())?.let { page.setRequestProperty("Cookie", it) }
        assertEquals(200, page.responseCode)
        assertTrue(page.inputStream.bufferedReader().readText().contains("Starfall Tactics 500 Gems (500 Silver)"))
    }

    @Test
    fun walletDeepLinkShowsSilverBalance() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=wallet")
        val silver = { Jobs.shown(main, InventoryFragment::class.java)?.view?.findViewById<View>(R.id.tv_silver) }
        assertTrue("no Silver balance", Jobs.until { silver()?.isShown == true })
    }

    @Test
    fun unfinishedSilverTutorialGoesOnAtTheNextStart() {
        val accepted = Jobs.startAccepted()
        assertTrue("the guest is not verified", Jobs.until { accepted.userManager.getCortexUser().isLoginStateVerified })
        // The guest saw the welcome gift in this usage session (startAccepted waits for it), and the
        // Silver tutorial up to the Rewards tab.
        val prefs = DependencyInjector.get().cortexPreferences()
        prefs.tutorialProgress = prefs.tutorialProgress.copy(lastSilverTutorialStepShown = "ClickRewardsTab")
        val main = Jobs.start()
        // It goes on at its Rewards tab step: it points at the Rewards tab.
        val overlay = { Jobs.shown(main, TutorialDialogFragment::class.java)?.view?.let { Jobs.findOverlay(it) } }
        // A Tapjoy sale this start puts up holds the tutorial back while it shows: the user closes it.
        val sale = { Jobs.shown(main, com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss) }
        assertTrue("the Silver tutorial does not go on at the Rewards tab", Jobs.until {
            sale()?.takeIf { it.isShown }?.performClick()
            overlay()?.highlightItemList?.any { it.isClickable && it.id == "rewardsTab" } == true })
        val shown = { AppStarter.windowRoots().filter { it.isShown }.flatMap(Jobs::texts) }
        assertTrue(shown().toString(), Jobs.until { shown().any { main.getString(R.string.tooltip_rewards_title) in it } })
        // The user leaves the app while it shows, comes back and skips it: it stays away.
        AppStarter.onScreen()!!.controllers.last().pause().stop().restart().resume()
        val skip = { Jobs.shown(main, TutorialDialogFragment::class.java)?.view?.let { t ->
            listOf(R.id.tv_tooltip_skip_top_end, R.id.tv_tooltip_skip_bottom_end).firstNotNullOfOrNull { t.findViewById<View>(it)?.takeIf(View::isShown) } } }
        assertTrue("no Skip", Jobs.until { skip() != null })
        Jobs.tap(skip()!!)
        assertTrue("Skip left the Silver tutorial up", Jobs.until { Jobs.shown(main, TutorialDialogFragment::class.java) == null })
        assertFalse("the Silver tutorial came back after Skip", Jobs.until(10000) { Jobs.shown(main, TutorialDialogFragment::class.java) != null })
    }

    /**
     * 6.5: a member taps the inventory's gear (it shows), then the Settings menu's Sign out row,
     * which holds its label: the member is signed out.
     */
    @Test
    fun settingsSignOutRowSignsTheMemberOut() {
        val main = Jobs.startAccepted()
        Jobs.claimWelcomeGift(main)
        Jobs.signIn(main)
        val settings = openSettings(main).requireView()
        assertTrue(Jobs.shown(main, InventoryFragment::class.java)!!.requireView().findViewById<View>(R.id.settings_button).width > 0)
        val row = settings.findViewById<View>(R.id.ll_sign_out)
        // The rows scroll: the member's Sign out row keeps its full height below the extra rows.
        assertTrue("sign-out row", Jobs.until { row.isShown && row.height >= row.minimumHeight && row.minimumHeight > 0 })
        assertEquals(main.getString(R.string.profile_sign_out), settings.findViewById<android.widget.TextView>(R.id.tv_sign_out).text.toString())
        row.performClick()
        // Signed out, Settings closes; opened again, its row offers to sign in (or, for the guest the app makes then, to create an account).
        assertTrue("Settings stays", Jobs.until { Jobs.shown(main, SettingsFragment::class.java) == null })
        val label = openSettings(main).requireView().findViewById<android.widget.TextView>(R.id.tv_sign_out)
        val offers = listOf(R.string.login_to_razer_id, R.string.profile_create_razer_id).map(main::getString)
        assertTrue("still signed in: ${label.text}", Jobs.until { label.isShown && label.text.toString() in offers })
    }

    /**
     * 6.3 and 6.8: a new guest's welcome gift (Back leaves it up), its claim, the cosmetic tutorial, then the Silver tutorial;
     * nothing comes over the cosmetic tutorial (a link waits, the Tapjoy sale stays away); the sale comes once the tutorials have ended.
     */
    @Test
    fun guestWelcomeGiftAtStartShowsItsPriceAndClaimLeadsToTheCosmeticTutorial() {
        // The phone has no launchable app besides this one: the feed the consent brings (its offer-wall row, which the
        // Silver tutorial points at, and its Tapjoy sale) comes after the app's 20 s wait for an installed app.
        val main = Jobs.startAccepted()
        val gift = Jobs.shown(main, WelcomeGiftFragment::class.java)!!
        assertEquals("150", gift.requireView().findViewById<android.widget.TextView>(R.id.tv_silver_count).text.toString())
        // Back keeps the gift up, as the first commit's gift (not cancelable) does.
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
            gift.requireDialog().window!!.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        assertFalse("Back closed the welcome gift", Jobs.until(3000) { Jobs.shown(main, WelcomeGiftFragment::class.java) == null })
        // Claim, congrats, and the cosmetic tutorial's HUD step that opens the inventory; then its
        // tap on the gift there ends it, and the Silver tutorial follows at its Discover tab step.
        Jobs.claimWelcomeGift(main)
        // Until its end it holds the screen: a link followed meanwhile (a push's, to the Rewards tab) takes the user
        // nowhere, and the sale the feed brings at step 2 stays away.
        Jobs.deepLink("nav=rewards")
        val held = { Jobs.shown(main, InventoryFragment::class.java)?.view?.isShown == true && Jobs.front() === Jobs.shown(main, SelsaZaFragment::class.java)?.dialog?.window?.decorView }
        assertTrue("the link took the user from the cosmetic tutorial, or came over it", Jobs.until(60000) { !held() || main.window.decorView.findViewWithTag<View>("tj") != null } && held())
        assertFalse("the sale came over the cosmetic tutorial", Jobs.until(3000) { !held() })
        val cosmetic = Jobs.shown(main, SelsaZaFragment::class.java)?.view?.let { Jobs.findOverlay(it) }
        assertTrue("the cosmetic tutorial points at no gift", cosmetic?.highlightItemList?.any { it.isClickable && it.id == "welcomeGiftCosmetic" } == true)
        Jobs.tapHole(cosmetic!!)
        val silver = { Jobs.shown(main, TutorialDialogFragment::class.java)?.view?.let { Jobs.findOverlay(it) } }
        assertTrue("the cosmetic tutorial stays", Jobs.until { Jobs.shown(main, SelsaZaFragment::class.java) == null })
        // The Silver tutorial, step by step to its end: each step points at its place, the user taps it.
        for (step in listOf("discoverTab", "offerwall", "p2p", "silverBalance", "rewardsTab", "silverCatalogsHeader")) {
            assertTrue("the Silver tutorial does not point at $step", Jobs.until { silver()?.highlightItemList?.any { it.isClickable && it.id == step } == true })
            // Where its bubble's box lies beside the place, the bubble's drawing leaves it clear: no pixel
            // of it is painted over the hole (the catalog box is placed over the top of its header).
            val box = { silver()?.findViewById<View>(R.id.layout_tooltip_content)?.takeIf { it.width > 0 } }
            if (step != "silverCatalogsHeader") {
                assertTrue("no bubble at $step", Jobs.until { box() != null })
                val b = box()!!
                val at = IntArray(2).also(b::getLocationInWindow).zip(IntArray(2).also(silver()!!::getLocationInWindow)) { v, o -> v - o }
                val hole = android.graphics.Rect(silver()!!.highlightItemList.first { it.id == step }.rect).apply { offset(-at[0], -at[1]) }
                val drawn = android.graphics.Bitmap.createBitmap(b.width, b.height, android.graphics.Bitmap.Config.ARGB_8888)
                    .also { b.background.apply { setBounds(0, 0, b.width, b.height) }.draw(android.graphics.Canvas(it)) }
                assertTrue("the bubble covers $step at $hole", (maxOf(hole.left, 0) until minOf(hole.right, b.width)).all { x ->
                    (maxOf(hole.top, 0) until minOf(hole.bottom, b.height)).all { y -> android.graphics.Color.alpha(drawn.getPixel(x, y)) == 0 } })
            }
            Jobs.tapHole(silver()!!, step)
        }
        assertTrue("the Silver tutorial stays after its last step", Jobs.until { Jobs.shown(main, TutorialDialogFragment::class.java) == null })
        // The sale comes at the feed's next load: on the Discover tab, the user leaves the app and comes back over 16 s
        // later, when the feed reloads.
        Jobs.tap(main.findViewById(R.id.nav_featured))
        val away = AppStarter.onScreen()!!.controllers.last().pause().stop()
        Jobs.settle(17000)
        away.restart().resume()
        assertTrue("no sale once the tutorials have ended", Jobs.until(60000) { Jobs.shown(main, com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog::class.java)?.dialog?.isShowing == true })
    }

    @Test
    fun tutorialsListShowsTheCmsTutorialCards() {
        val main = Jobs.startAccepted()
        openSettings(main).requireView().findViewById<View>(R.id.ll_tutorials).performClick()
        val list = { Jobs.shown(main, TutorialsFragment::class.java)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tutorials) }
        assertTrue(Jobs.until { list()?.let { Jobs.texts(it).containsAll(listOf("Silver", "Play to earn")) } == true })
        // The cards' sub-lines read at 12 sp or more, and opening the list logged no ClassCastException.
        val readable = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 12f, main.resources.displayMetrics)
        val subLines = listOf(R.id.tv_content_text_1, R.id.tv_content_text_2, R.id.tv_content_1, R.id.tv_content_2)
            .flatMap { id -> (0 until list()!!.childCount).mapNotNull { list()!!.getChildAt(it).findViewById<android.widget.TextView>(id)?.takeIf(View::isShown) } }
        assertTrue(subLines.map { "${it.text}: ${it.textSize} px" }.toString(), subLines.size >= 4 && subLines.all { it.textSize >= readable })
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().filter { it.throwable != null }.map { it.throwable }.toString(),
            org.robolectric.shadows.ShadowLog.getLogs().none { it.throwable is ClassCastException })
        // 6.7: a tap on the Silver card opens its OOBE page.
        val title = ArrayList<View>().also { list()!!.findViewsWithText(it, "Silver", View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as android.widget.TextView).text.toString() == "Silver" }
        generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertEquals("silver_card", Jobs.started(main, OOBEActivity::class.java)?.getStringExtra(OOBEActivity.OOBE_ID_EXTRA))
    }
}
