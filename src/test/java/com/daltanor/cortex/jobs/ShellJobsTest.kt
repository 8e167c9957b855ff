package com.daltanor.cortex.jobs

import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.FiamCardDialog
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.library.LibraryAdapter
import com.daltanor.cortex.ui.library.LibraryFragment
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment
import app.loot.MonthlyLootFragment
import androidx.recyclerview.widget.RecyclerView
import ui.tutorials.dailyloot.DailyLootTutorialFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.dataprocessing.OnboardingAndTosDialogFragment
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.CampaignMetadata
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageData
import com.google.firebase.inappmessaging.model.Text
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import permission.dialog.PermissionsDialogFragment
import valmevo.dialog.ValmeVoDialogFragment

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class ShellJobsTest {

    /** Remote Config values that a test hands in stay with the stand-in's one instance: drop it. */
    @After
    fun forgetRemoteConfig() {
        FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The app opened again, past the first start's welcome gift (offered once a usage session),
     * until its own banner for the guest shows.
     */
    private fun guestBannerShown(): MainActivity {
        Jobs.startAccepted()
        // A guest with Silver earned, or the zero-balance text of one without.
        val texts = listOf(R.string.main_bottom_banner_message_guest_0405, R.string.main_bottom_banner_message_guest_zero_0405).map { AppStarter.app.getString(it) }
        return Jobs.startUntilBanner("guest banner") { main -> texts.any { find(main.window.decorView, it) != null } }
    }

    private fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Without direction marks and other invisible format characters. */
    private fun plain(s: String) = s.filterNot { Character.getType(it) == Character.FORMAT.toInt() }

    @Test
    fun firstStartShowsConsentAndAcceptingRecordsIt() {
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        val main = AppStarter.start(AppStarter.launcherIntent(), 30000) { it is MainActivity }.activity as MainActivity
        assertTrue("no consent", Jobs.until { Jobs.shown(main, OnboardingAndTosDialogFragment::class.java)?.view?.findViewById<View>(R.id.btn_data_accept)?.isShown == true })
        Jobs.shown(main, OnboardingAndTosDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.btn_data_accept).performClick()
        assertTrue("the consent stays", Jobs.until { Jobs.shown(main, OnboardingAndTosDialogFragment::class.java) == null })
        // Recorded: the next start asks no more, and its Discover feed (loaded once the consent is given) shows.
        val next = Jobs.start()
        assertTrue("no feed", Jobs.until { Jobs.shown(next, com.daltanor.cortex.ui.discover.DiscoverFragment::class.java)?.view?.let { find(it, "Popular games") } != null })
        assertTrue("the consent is asked again", Jobs.shown(next, OnboardingAndTosDialogFragment::class.java) == null)
    }

    @Test
    fun remoteConfigUpdateVersionShowsForcedUpdateDialog() {
        FirebaseRemoteConfig.getInstance().setRemoteValuesForStandIn(mapOf("update_ver" to "99999999", "force_update" to "true"))
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        var main = AppStarter.start(AppStarter.launcherIntent(), 30000) { it is MainActivity }.activity as MainActivity
        val update = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<TextView>(android.R.id.message) != null } }
        val accept = { AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_data_accept) } }
        // The first start's Remote Config answer brings the update at once, with the consent, when
        // it comes first; else the user accepts the consent and the next start's update check
        // brings it (the guest's welcome gift may come up too).
        assertTrue("no consent or update dialog", Jobs.until { update()?.isShowing == true || accept()?.isShown == true })
        if (update()?.isShowing != true) {
            accept()!!.performClick()
            main = Jobs.start()
        }
        assertTrue("no update dialog", Jobs.until { update()?.isShowing == true })
        val dialog = update()!!
        assertEquals(main.getString(R.string.dialog_update_force_description),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun lostConnectionShowsOfflineDialog() {
        val main = Jobs.startAccepted()
        val cm = AppStarter.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network!!) }
        // The app waits 5 s (its debounce) before it calls a lost connection offline.
        assertTrue("no offline dialog", Jobs.until { (main.supportFragmentManager.findFragmentByTag("OfflineMessageDialog") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true })
    }

    @Test
    fun inAppCardMessageShowsFiamCard() {
        // In-app messages show once the main screen comes back to the front with nothing over it.
        // The first start leaves the new guest's welcome gift up; the app opened again (the gift
        // is offered once a usage session) goes to the background and back.
        Jobs.startAccepted()
        val started = AppStarter.reopen(30000) { it is MainActivity }
        val main = started.activity as MainActivity
        // It goes to the background once nothing shows over it (no dialog, no full-screen page) and comes back; the campaign's
        // message, which its coming to the front triggers, shows as a card. A check of the start's that still runs (nothing
        // on screen tells it) drops the message: the user leaves and comes back once more.
        val covered = { Jobs.fragments(main).any { (it as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true } ||
            main.findViewById<ViewGroup>(R.id.backstack_fullscreen_container).childCount > 0 }
        val card = { Jobs.shown(main, FiamCardDialog::class.java)?.view }
        var back = 0L
        assertTrue("no in-app card: ${Jobs.fragments(main).map { it.tag }}", Jobs.until(120000) {
            if (card() == null && !covered() && System.nanoTime() > back) {
                back = System.nanoTime() + 10_000_000_000
                started.controllers.last().pause().resume()
                FirebaseInAppMessaging.getInstance().showMessageForStandIn(
                    CardMessage(
                        CampaignMetadata("job-1-7-card", "Card", false), Text("Double Silver weekend", "#FFFFFF"),
                        Text("Play any featured game", "#FFFFFF"), ImageData(DependencyInjector.get().cortexPreferences().serverBaseUrlOverride!!.replace("/cortex/graphql", "/img/card.png")), null, "#222222",
                        Action("cortex://www.deeplink.example/cortex/mobile?nav=featured", Button(Text("Go", "#000000"), "#FFFFFF")),
                        null, emptyMap()
                    )
                )
            }
            card()?.let { find(it, "Double Silver weekend") } != null })
    }

    @Test
    fun persistentBannerDeepLinkShowsCmsBanner() {
        // The link is opened once the main screen has settled, its own banner up (no banner is offered
        // while the start's achievement toasts show); the link's banner takes its place and stays.
        guestBannerShown()
        val main = Jobs.deepLink("nav=persistent_banner&banner_id=welcome")
        val banner = { find(main.window.decorView, "Welcome! Claim your free avatar frame.")?.let { text ->
            generateSequence(text) { it.parent as? View }.firstOrNull { it is com.daltanor.cortex.ui.main.PersistBannerView } }?.takeIf { it.isShown } }
        assertTrue("no banner", Jobs.until { banner() != null })
        // Its icon is the CMS's picture, which the app asks for over https (the asset's protocol-relative link).
        val icon = banner()!!.findViewById<com.daltanor.cortex.widget.CortexImageView>(R.id.iv_icon)
        assertTrue("the banner's icon did not load", Jobs.until(20000) { icon.isShown && icon.hierarchy.hasImage() })
        assertNotNull("the link's banner did not stay", banner())
        // Its Close is the CMS's picture too, a word: dark strokes on a light face (a wordless picture has no such contrast).
        assertTrue("its Close shows no word", banner()!!.findViewById<View>(R.id.iv_dismiss).let { close -> Jobs.until { android.graphics.Bitmap.createBitmap(close.width, close.height, android.graphics.Bitmap.Config.ARGB_8888).also { close.draw(android.graphics.Canvas(it)) }
            .let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }.filter { it ushr 24 == 255 }.map { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) }.let { it.isNotEmpty() && it.max() - it.min() > 600 } } })
        assertTrue("its Close left the banner", banner()!!.findViewById<View>(R.id.iv_dismiss).let { Jobs.tap(it); Jobs.until { banner() == null } })
    }

    /**
     * The tab bar shows the app's tab badges: with the Achieve tab's badge switched on (Remote Config), the new user's
     * envelope card, which has its badge, is counted on the Achieve tab.
     */
    @Test
    fun achieveTabBadgeCountsTheEnvelope() {
        // The test before may have left a start that fetched already (too recently to fetch again): a fresh instance
        // fetches these values.
        forgetRemoteConfig()
        FirebaseRemoteConfig.getInstance().setRemoteValuesForStandIn(mapOf("badge_config" to
            """{"configs":[{"id":"id_dq_envelope_badge","is_visually_enabled":true},{"id":"id_nav_achieve_badge","is_visually_enabled":true}]}"""))
        Jobs.startAccepted()
        val main = Jobs.start()
        val badge = { main.findViewById<View>(R.id.nav_achieve)?.findViewById<TextView>(R.id.tv_badge_text) }
        assertTrue("no badge on the Achieve tab", Jobs.until { badge()?.let { it.isShown && it.text.isNotBlank() } == true })
        // It is a small pill at the tab's top end corner, the tab's icon and title in sight beside it.
        val tab = main.findViewById<com.daltanor.cortex.widget.TabNavItemView>(R.id.nav_achieve)
        val rect = { v: View -> android.graphics.Rect().also { v.getGlobalVisibleRect(it) } }
        assertTrue("the badge covers the Achieve tab", Jobs.until { rect(tab.badge).let { b -> b.width() < tab.width / 2 && b.height() < tab.height / 2 && listOf(tab.ivIcon, tab.tvTitle).none { android.graphics.Rect.intersects(b, rect(it)) } } })
    }

    /**
     * 1.9, reached as 4.4 and 4.1 lead to it: a member opens today's envelope (Open now, the flip
     * screen closed, then the daily-loot tutorial over the Achieve tab), claims today's loot on the
     * monthly loot page, which the drawn daily "Claim today's loot" counts, and claims that daily
     * banner on the Achieve tab. Once the banner's claim animation has started the app checks
     * whether to ask for a rating, and asks, its two choices saying what they do.
     */
    @Test
    fun dailyBannerClaimLeadsToRatingPrompt() {
        FirebaseRemoteConfig.getInstance().setRemoteValuesForStandIn(mapOf("in_app_rating_enabled" to "true"))
        val member = Jobs.startAccepted()
        Jobs.signIn(member)
        // The links below reach this main screen: the member first converts the guest's balance it offers (its only way on).
        Jobs.convertBalance(member)
        // The converted Silver comes with its congratulations and flying Silver, which the user closes before going on.
        val converted = { member.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned")?.view?.findViewById<View>(R.id.btn_positive) }
        assertTrue("no congratulations for the converted Silver", Jobs.until { converted()?.isShown == true })
        converted()!!.performClick()
        val flying = { member.supportFragmentManager.findFragmentByTag("MainOverlayFragment.FloatingCoins_ZSILVER")?.view?.findViewById<View>(R.id.click_interceptor) }
        assertTrue("no Silver coins for the converted Silver", Jobs.until { flying() != null })
        flying()!!.performClick()
        val envelope = Jobs.deepLink("nav=dqc_envelope")
        val open = { Jobs.shown(envelope, EnvelopeDQCFragment::class.java)?.view?.findViewById<View>(R.id.btn_open_now) }
        val cards = { Jobs.shown(envelope, EnvelopeDQCFragment::class.java)?.view?.findViewById<View>(R.id.view_dqc_cards)?.let(Jobs::texts).orEmpty() }
        assertTrue("no envelope", Jobs.until { open()?.isShown == true && cards().any { it.isNotBlank() && it != envelope.getString(R.string.go_button) } })
        open()!!.performClick()
        val flip = { envelope.supportFragmentManager.findFragmentByTag(FlipDQCFragment.TAG)?.view?.findViewById<View>(R.id.btn_flip_close) }
        assertTrue("no flip screen", Jobs.until { flip()?.isShown == true })
        flip()!!.performClick()
        // Once the envelope and its flip screen are closed, the daily-loot tutorial points at the daily-loot banner they have
        // drawn: the user taps it there and it ends (6.8), so the next links, which reach this running main screen
        // (onNewIntent), bring it no more.
        val tutorial = { Jobs.shown(envelope, DailyLootTutorialFragment::class.java)?.view?.let(Jobs::findOverlay)?.takeIf { o -> o.highlightItemList.any { it.isClickable } } }
        assertTrue("no daily-loot tutorial over the Achieve tab", Jobs.until { tutorial() != null })
        Jobs.tapHole(tutorial()!!)
        assertTrue("the daily-loot tutorial stays", Jobs.until { Jobs.shown(envelope, DailyLootTutorialFragment::class.java) == null })
        // The tap opened the daily loot's rules, which the user closes (OK).
        val rules = { envelope.supportFragmentManager.findFragmentByTag("CortexAlertDialog-dailyloot-info") as app.dialog2.InfoDialog? }
        assertTrue("no daily loot rules", Jobs.until { rules()?.dialog?.isShowing == true })
        rules()!!.requireView().findViewById<View>(R.id.btn_positive).performClick()
        assertTrue("the daily loot's rules stay", Jobs.until { rules()?.dialog?.isShowing != true })
        val loot = Jobs.deepLink("nav=monthly_loot")
        val page = { Jobs.shown(loot, MonthlyLootFragment::class.java)?.view }
        val days = { page()?.findViewById<RecyclerView>(R.id.loot_day_list) }
        val claimed = { days()?.let { l -> (0 until l.childCount).count { l.getChildAt(it).findViewById<View>(R.id.claimed_mark)?.isShown == true } } ?: 0 }
        assertTrue("no loot claim", Jobs.until { page()?.findViewById<View>(R.id.claim_button)?.isShown == true && (days()?.childCount ?: 0) > 0 })
        val before = claimed()
        page()!!.findViewById<View>(R.id.claim_button).performClick()
        assertTrue("today's loot not claimed", Jobs.until { claimed() > before })
        val main = Jobs.deepLink("nav=achieve")
        // The Achieve tab shows the loot banner, now done, with its claim.
        val banner = { main.achieveFragment?.view?.findViewById<RecyclerView>(R.id.daily_list)?.let { l -> (0 until l.childCount).map(l::getChildAt) }.orEmpty()
            .firstOrNull { "Claim today's loot" in Jobs.texts(it) } }
        val claim = { banner()?.findViewById<View>(R.id.btn_claim)?.takeIf { it.isShown } }
        // A Tapjoy sale the main screen puts up is closed first, as the user does.
        val sale = { Jobs.shown(main, com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss) }
        assertTrue("no claim on the loot banner", Jobs.until {
            sale()?.takeIf { it.isShown }?.performClick()
            sale() == null && claim() != null })
        claim()!!.performClick()
        // The claim's Silver comes with its congratulations, which the user closes, tapping the
        // flying Silver away (a rating prompt due while they cover the screen shows once they close).
        val congrats = { main.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned")?.view?.findViewById<View>(R.id.btn_positive) }
        assertTrue("no congratulations", Jobs.until(60000) { congrats()?.isShown == true })
        congrats()!!.performClick()
        val coins = { main.supportFragmentManager.findFragmentByTag("MainOverlayFragment.FloatingCoins_ZSILVER")?.view?.findViewById<View>(R.id.click_interceptor) }
        assertTrue("no Silver coins", Jobs.until { coins() != null })
        coins()!!.performClick()
        // The app looks 5 s after the banner's claim animation has started, then reads Remote Config and
        // the usage session from its database, which takes long on a busy machine. The loot claimed just
        // before sends its Silver 1.5 s after its claim, to the main screen then up: when its
        // congratulations comes apart from the banner's, the user closes it the same way.
        // What the earlier links left over this main screen (the loot's bonus and rules, a sale) holds the prompt back: the user closes it.
        val over = { Jobs.fragments(main).filterIsInstance<androidx.fragment.app.DialogFragment>().lastOrNull { it.dialog?.isShowing == true &&
            (it is com.daltanor.cortex.ui.achieve.DailyLootBonusDialog || it is app.dialog2.InfoDialog || it is com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog) } }
        val shown = Jobs.until(60000) {
            coins()?.takeIf { it.isShown }?.performClick() ?: congrats()?.takeIf { it.isShown }?.performClick() ?: over()?.let { d ->
                listOf(R.id.btn_positive, R.id.iv_dismiss).firstNotNullOfOrNull { d.view?.findViewById<View>(it)?.takeIf(View::isShown) }?.performClick() ?: d.dialog?.onBackPressed() }
            Jobs.shown(main, ValmeVoDialogFragment::class.java) != null }
        assertTrue("no rating prompt over ${Jobs.fragments(main).map { it.tag }}", shown)
        // Its two choices each say what they do.
        val prompt = Jobs.shown(main, ValmeVoDialogFragment::class.java)!!.requireView()
        assertEquals(main.getString(R.string.in_app_rating_us_thumbs_down), prompt.findViewById<View>(R.id.ib_thumbs_down).contentDescription)
        assertEquals(main.getString(R.string.in_app_rating_us_red_heart), prompt.findViewById<View>(R.id.ib_red_heart).contentDescription)
    }

    /** 1.10: the Play tab's gaming-mode switch, without usage access, asks for it. */
    @Test
    fun gamingModeSwitchAsksForUsageAccess() {
        // A phone on which the app has no usage access.
        shadowOf(AppStarter.app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), AppStarter.app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        Jobs.startAccepted()
        // The analyzer tutorial (first Play-tab visit) holds other dialogs back: gone through already
        // (what the app keeps of the welcome gift's showing stays, so the next start offers it no more).
        DependencyInjector.get().cortexPreferences().let { it.tutorialProgress = it.tutorialProgress.copy(lastAnalyzerTutorialStepClicked = "done") }
        // The new guest's welcome gift covers the first start; the app opened again takes the tap.
        val main = Jobs.start()
        assertTrue("no tabs", Jobs.until { main.findViewById<View>(R.id.nav_library)?.isShown == true })
        main.findViewById<View>(R.id.nav_library).performClick()
        val list = { Jobs.shown(main, LibraryFragment::class.java)?.takeIf { it.isResumed }?.view?.findViewById<RecyclerView>(R.id.rv_library) }
        val switch = { list()?.findViewHolderForAdapterPosition(LibraryAdapter.GAMING_MODE_ROW_START_OFFSET)?.itemView?.findViewById<View>(R.id.compact_switch) }
        assertTrue("no gaming-mode switch", Jobs.until { list()?.scrollToPosition(LibraryAdapter.GAMING_MODE_ROW_START_OFFSET); switch()?.let { it.isShown && it.height > 0 } == true })
        switch()!!.performClick()
        // The request for usage access: its title and its button to grant it.
        val dialog = { Jobs.shown(main, PermissionsDialogFragment::class.java)?.takeIf { it.dialog?.isShowing == true }?.view }
        val title = { dialog()?.findViewById<TextView>(R.id.tv_title)?.takeIf { it.isShown }?.text?.toString() }
        assertTrue("no usage-access request: ${title()}", Jobs.until { title() == main.getString(R.string.permission_gamestats_title) })
        assertTrue(dialog()!!.findViewById<View>(R.id.btn_positive).isShown)
    }

    /** The activity's focused view is the one focused in its window, as on a device (Robolectric's answers none). */
    @org.robolectric.annotation.Implements(android.app.Activity::class)
    class WindowFocus : org.robolectric.shadows.ShadowActivity() {
        @org.robolectric.annotation.Implementation
        override fun getCurrentFocus(): View? = realActivity.window?.peekDecorView()?.findFocus()
    }

    @Test
    @Config(shadows = [WindowFocus::class])
    fun dpadMovesFocusFromTheHudIntoTheFeed() {
        // A controller's D-pad presses reach the window that has the input focus (Jobs.press).
        // The consent start: the Discover feed it loads puts up the timed Tapjoy sale, which the user closes from the D-pad.
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        // A phone has launchable apps besides this one: the feed the consent brings (and its sale) comes at once, not after
        // the app's 20 s wait for an installed app.
        Jobs.installApp("com.android.settings", "Settings")
        val first = AppStarter.start(AppStarter.launcherIntent(), 30000) { it is MainActivity }.activity as MainActivity
        val accept = { AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_data_accept) } }
        assertTrue("no consent", Jobs.until { accept()?.isShown == true })
        accept()!!.performClick()
        val sale = { Jobs.shown(first, com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog::class.java)?.dialog?.takeIf { it.isShowing } }
        assertTrue("no currency sale", Jobs.until(60000) { sale()?.findViewById<View>(R.id.iv_dismiss)?.let { it.isShown && it.width > 0 } == true })
        val close = sale()!!.findViewById<View>(R.id.iv_dismiss)
        // The first press leaves touch mode and lights the sale's banner; right goes on to its close, the centre press closes it.
        val saleFocus = { sale()?.window?.decorView?.findFocus() }
        // The user presses once the sale is in front (a window of the app's start can still be over it on a busy phone).
        val inFront = Jobs.until { Jobs.front() === sale()?.window?.decorView }
        assertTrue("the sale is not in front: " + AppStarter.dump(Jobs.front()).take(1500), inFront)
        assertSame("the press went to another window than the sale's", sale()!!.window!!.decorView, Jobs.press(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue("the sale's banner is not focused", Jobs.until { saleFocus()?.id == R.id.tapjoy_banner })
        Jobs.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val reached = Jobs.until { close.isFocused }
        assertTrue("right does not reach the sale's close: ${saleFocus()}", reached)
        Jobs.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue("the centre press on its close leaves the sale", Jobs.until { sale() == null })
        // The new guest's welcome gift, which the sale held back, comes up over the main screen. The app opened again
        // offers neither the gift nor the sale: there the presses go to the main screen's window.
        assertTrue("no welcome gift", Jobs.until(60000) { Jobs.shown(first, com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment::class.java)?.view?.isShown == true })
        val main = Jobs.start()
        assertTrue("no tabs", Jobs.until { main.findViewById<View>(R.id.nav_featured)?.isShown == true })
        assertNull(main.currentFocus)
        fun down(key: Int = KeyEvent.KEYCODE_DPAD_DOWN) = assertSame("the press went to another window", main.window.decorView, Jobs.press(key))
        val top = { v: View -> IntArray(2).also(v::getLocationOnScreen)[1] }
        // The first press leaves touch mode and lights the HUD at the top.
        down()
        assertTrue("the HUD is not focused", Jobs.until { main.currentFocus?.id == R.id.chv_hud })
        // The next goes down into the Discover feed's first row, the one after to a row below it.
        val pager = main.findViewById<View>(R.id.main_tab_pager)
        down()
        assertTrue("no feed row focused", Jobs.until { main.currentFocus?.let { generateSequence(it.parent) { p -> p.parent }.any { p -> p === pager } } == true })
        val row = main.currentFocus!!
        // The user goes on once the feed's rows on screen, the one below included, show their tiles (a row still showing
        // its loading placeholder takes the focus itself).
        fun rows(v: View): List<View> = if (v is com.daltanor.cortex.widget.SnapCarouselView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { rows(g.getChildAt(it)) } }.orEmpty()
        assertTrue("a feed row shows no tiles", Jobs.until { rows(pager).filter { it.getGlobalVisibleRect(android.graphics.Rect()) }.let { rs -> rs.any { top(it) > top(row) } && rs.all { r -> (r as ViewGroup).childCount > 0 && r.findViewById<View>(R.id.placeholder_content) == null } } })
        down()
        assertTrue("the focus stays on $row", Jobs.until { main.currentFocus.let { it != null && it !== row && top(it) > top(row) } })
        // Right moves along that row to its next tile, which shows it is focused; the centre press opens that tile as a tap
        // does: its game's store page or, for a play-to-earn game (the hero carousel turns on by itself, so the tile varies),
        // the request for the play permissions the phone has not given yet.
        val tile = main.currentFocus!!
        down(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue("right leaves the row of $tile", Jobs.until { main.currentFocus.let { it != null && it !== tile && it.parent === tile.parent } })
        // The focused tile draws a white frame along its edges; the tile left, no longer focused, none.
        fun edges(v: View) = android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888).also { v.draw(android.graphics.Canvas(it)) }
            .let { b -> listOf(b.width / 2 to 1, 1 to b.height / 2, b.width - 2 to b.height / 2, b.width / 2 to b.height - 2).map { (x, y) -> b.getPixel(x, y) } }
        assertTrue("the focused tile shows no frame", edges(main.currentFocus!!).all { it == android.graphics.Color.WHITE } && edges(tile).none { it == android.graphics.Color.WHITE })
        val game = main.currentFocus!!.tag
        down(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue("the centre press opens nothing", Jobs.until { generateSequence { org.robolectric.Shadows.shadowOf(main).nextStartedActivity }.any { it.dataString.orEmpty().startsWith("market://details?id=$game") }
            || Jobs.shown(main, PermissionsDialogFragment::class.java)?.dialog?.isShowing == true })
    }

    /**
     * 1.4: on an emulator (its build fingerprint), the device check that the offerwall runs first
     * (InstallSecurityChecker.verifyEnvironment) fails: the offerwall is unavailable, and the next
     * start shows the unsecured-device warning.
     */
    @Test
    fun emulatorFailsDeviceCheckAndNextStartWarns() {
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys")
        Jobs.startAccepted()
        // The start that verifies the guest; its Discover feed loads (only a verified guest may
        // open the offerwall).
        val first = Jobs.start()
        assertTrue("no Discover tab", Jobs.until { Jobs.shown(first, com.daltanor.cortex.ui.discover.DiscoverFragment::class.java)?.view != null })
        val feed = { Jobs.shown(first, com.daltanor.cortex.ui.discover.DiscoverFragment::class.java)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_discover_list) }
        assertTrue("no Discover feed", Jobs.until { (feed()?.childCount ?: 0) > 0 })
        // A verified guest may open the offerwall, so no sign-in is asked; the failed check tells the offerwall is unavailable.
        val link = Jobs.deepLink("nav=tapjoy_offerwall")
        val error = { Jobs.fragments(link).firstOrNull { it.tag == "ErrorMessageDialog" }?.view?.let(Jobs::texts).orEmpty().map(::plain) }
        val texts = listOf(R.string.error_wallet_title, R.string.error_wallet_subtitle).map { plain(link.getString(it)) }
        assertTrue("no offerwall error: ${error()}", Jobs.until { error().containsAll(texts) })
        assertEquals(null, link.supportFragmentManager.findFragmentByTag("InfoMessageDialog"))
        val main = Jobs.start()
        assertTrue("no unsecured-device warning", Jobs.until { main.supportFragmentManager.findFragmentByTag("unsecuredDeviceWarningTag")?.view != null })
        val warning = main.supportFragmentManager.findFragmentByTag("unsecuredDeviceWarningTag")
        assertNotNull(find(warning!!.requireView(), main.getString(R.string.unsecured_device_title_en)))
    }

    /** 1.4: on a rooted phone (a test-keys build) that is no emulator, the same device check fails, as rooted. */
    @Test
    fun rootedPhoneFailsDeviceCheck() {
        org.robolectric.shadows.ShadowBuild.setFingerprint("google/redfin/redfin:11/RQ3A.211001.001/7641976:user/test-keys")
        org.robolectric.shadows.ShadowBuild.setHardware("redfin")
        org.robolectric.shadows.ShadowBuild.setTags("test-keys")
        Jobs.startAccepted()
        val first = Jobs.start()
        assertTrue("no Discover feed", Jobs.until { (Jobs.shown(first, com.daltanor.cortex.ui.discover.DiscoverFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.rv_discover_list)?.childCount ?: 0) > 0 })
        val app = Jobs.deepLink("nav=tapjoy_offerwall").application as com.daltanor.cortex.CortexApplication
        assertTrue("not failed as rooted: ${app.securityFailure}", Jobs.until { app.securityFailure is com.daltanor.cortex.exceptions.RootedDeviceException })
    }

    /**
     * 1.6: a member, whom no sign-up banner is for, sees today's session status from the server in
     * the banner slot at the next start (the stand-in's default session: 3 XP a minute).
     */
    @Test
    fun sessionStatusBannerShowsTheMembersSession() {
        val first = Jobs.startAccepted()
        Jobs.claimWelcomeGift(first)
        Jobs.signIn(first)
        val banner = { main: MainActivity -> main.findViewById<View>(R.id.session_status_banner)?.takeIf { it.isShown } }
        val main = Jobs.startUntilBanner("session status") { banner(it) != null }
        assertTrue(Jobs.texts(banner(main)!!).toString(), Jobs.texts(banner(main)!!).contains(main.getString(R.string.earn_x_exp_per_minute, "3")))
    }

    /**
     * 1.6: a member who has earned today's session XP (two hours played, the stand-in's limit 200)
     * sees the countdown to the reset in the banner, and again when a dialog had the window's focus.
     */
    @Test
    fun sessionCountdownComesBackWithFocus() {
        val first = Jobs.startAccepted()
        Jobs.claimWelcomeGift(first)
        Jobs.signIn(first, "bargain@example.com")
        val auth = mutableListOf<com.daltanor.cortex.models.user.CortexUserAuth>()
        first.userManager.getCortexUserAuth("cortex").subscribe { a -> auth += a }
        assertTrue(Jobs.until { auth.isNotEmpty() })
        val call = Jobs.graphQlStandIn("/graphql").openConnection() as java.net.HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("X-Razer-JWT", auth[0].JWT)
        val at = java.time.Instant.now().minusSeconds(7200)
        call.outputStream.use { it.write("{\"query\":\"mutation { registerCampaignSessionCheck(sessionStartedAt: \\\"$at\\\", relatedPackageName: \\\"x\\\") { success } }\"}".toByteArray()) }
        val answer = call.inputStream.reader().readText()
        assertTrue(answer, "\"success\":true" in answer)
        val timer = { main: MainActivity -> main.findViewById<View>(R.id.session_status_banner)?.findViewById<View>(R.id.tv_timer)?.takeIf { it.isShown } }
        val main = Jobs.startUntilBanner("session countdown") { timer(it) != null }
        main.window.decorView.dispatchWindowFocusChanged(false)
        main.window.decorView.dispatchWindowFocusChanged(true)
        assertTrue("the countdown stays hidden", timer(main) != null)
    }
}
