package com.daltanor.cortex.jobs

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.InfoDialog
import app.caltero.CongratsDialogFragment
import app.caltero.LevelUpDialog
import app.dialogs.ClaimAchievementDialog
import app.loot.MonthlyLootFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment
import com.daltanor.cortex.ui.library.LibraryAdapter
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tutorial2.AnalyzerTutorialFragment
import ui.tutorials.dailyloot.DailyLootTutorialFragment

/**
 * Jobs 4.1-4.8 (Achieve tab) as a fresh user reaches them: launcher start, consent accepted, a
 * new guest (not signed in).
 */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class AchieveJobsTest {

    /**
     * 4.5: daily loot (nav=dailyloot, for a user with achievements) scrolls to it and shows its rules,
     * a styled dialog with no checkbox text and so no checkbox.
     */
    @Test
    fun dailyLootShowsItsRules() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=dailyloot")
        val rules = { main.supportFragmentManager.findFragmentByTag("CortexAlertDialog-dailyloot-info") as InfoDialog? }
        assertTrue("no daily loot rules", Jobs.until { rules()?.dialog?.isShowing == true })
        assertFalse("the rules show a checkbox", rules()!!.requireView().findViewById<View>(R.id.cb_option).isShown)
        assertTrue(Jobs.fragments(main).map { it.javaClass.simpleName }.toString(), Jobs.until { Jobs.onScreen(main.achieveFragment) })
    }

    /**
     * A verified guest finishes the Explorer career's step [step] as a user does ([finish]); then on the career's
     * detail page (4.2: the career link nav=achieve&career_id= opens it), taps the claim button of that step.
     */
    private fun claimCareerStep(step: String, phone: String = AppStarter.PHONE, finish: (MainActivity) -> Unit): MainActivity {
        Jobs.startAccepted()
        org.robolectric.RuntimeEnvironment.setQualifiers(phone)
        // The start that verifies the guest (a verified guest has achievements).
        val second = Jobs.start()
        assertTrue("the guest is not verified", Jobs.until { second.userManager.getCortexUser().isLoginStateVerified })
        finish(second)
        val main = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        // The user waits until the claim shows.
        val claim = { stepClaim(main, step) }
        assertTrue("no claim button for \"$step\"", Jobs.until { claim()?.isShown == true })
        val title = Jobs.shown(main, CareerDetailFragment::class.java)!!.requireView().findViewById<TextView>(R.id.tv_career_title)
        assertEquals("Explorer", title.text.toString())
        // The step shows one claim, the one the user taps.
        val row = claim()!!.parent as android.view.ViewGroup
        val claims = (0 until row.childCount).map(row::getChildAt).filter { it.isShown && (it as? TextView)?.text?.toString() == main.getString(R.string.claim_button) }
        assertEquals(listOf(claim()), claims)
        uncover(main)
        Jobs.tap(claim()!!)
        return main
    }

    /** The user closes the Tapjoy currency sale on [main] if it is up (it comes once, when the Discover feed is in). */
    private fun closeSale(main: MainActivity) =
        Jobs.shown(main, TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss)?.takeIf(View::isShown)?.let(Jobs::tap)

    /**
     * On [main] the user opens the Play tab, goes through its analyzer tutorial (a tap on its tooltip at each step, once
     * the last has gone), closes with Back the gaming-mode panel its last step opens over the tab, and taps the installed
     * game there: it starts. Each tap goes to what is in front.
     */
    private fun launchGame(main: MainActivity) {
        val free = { Jobs.front() === main.window.decorView }
        val tutorial = { Jobs.shown(main, AnalyzerTutorialFragment::class.java) }
        assertTrue("no analyzer tutorial", Jobs.until(60000) {
            closeSale(main) ?: main.findViewById<View>(R.id.nav_library).takeIf { free() && !Jobs.onScreen(main.libraryFragment) }?.let(Jobs::tap)
            tutorial() != null
        })
        val tooltip = { tutorial()?.view?.findViewById<View>(R.id.layout_tooltip_content)?.takeIf { it.isShown && it.width > 0 } }
        val list = { main.libraryFragment?.view?.findViewById<RecyclerView>(R.id.rv_library)?.also { it.scrollToPosition(LibraryAdapter.GAME_LIST_ITEM_START_OFFSET) } }
        val icon = { list()?.findViewHolderForAdapterPosition(LibraryAdapter.GAME_LIST_ITEM_START_OFFSET)?.itemView?.findViewById<View>(R.id.app_icon)?.takeIf { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) } }
        val started = { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.packageName == "com.example.starfall" } }
        // The tutorial's last step opens the gaming-mode panel over the tab: the user waits until it has faded in, closes it
        // with Back (then waits until it has faded out) and only then touches the game.
        val panel = { Jobs.shown(main, SeldaRelFragment::class.java)?.view?.takeIf(View::isShown) }
        assertTrue("no gaming-mode panel", Jobs.until(60000) {
            closeSale(main) ?: tooltip()?.let { Jobs.tap(it); Jobs.until(5000) { tooltip() !== it } }
            tutorial() == null && panel()?.let { it.animation == null } == true
        })
        val shown = panel()!!
        assertTrue("Back leaves the gaming-mode panel", Jobs.until { !shown.isAttachedToWindow || Jobs.press(KeyEvent.KEYCODE_BACK).let { Jobs.until(5000) { !shown.isAttachedToWindow } } })
        assertTrue("the game does not start", Jobs.until(90000) {
            closeSale(main)
            // The user taps the game once, and waits until it has started.
            icon()?.takeIf { free() && panel() == null && Jobs.onScreen(main.libraryFragment) }?.let { Jobs.tap(it); Jobs.until(10000, started) } == true
        })
    }

    /** The steps done the Explorer career's row on the Achieve tab of [main] shows, if it shows. */
    private fun explorerDone(main: MainActivity) = main.achieveFragment?.view?.findViewById<RecyclerView>(R.id.career_list)?.let(Jobs::texts)
        ?.let { it.getOrNull(it.indexOf("Explorer") + 1)?.substringBefore(" ") }

    /** The user closes with Back each dialog over [main]'s screen, until the screen is in front. */
    private fun uncover(main: MainActivity) = assertTrue("a dialog stays over the screen: " + Jobs.texts(Jobs.front()),
        Jobs.until { Jobs.front() === main.window.decorView || Jobs.press(KeyEvent.KEYCODE_BACK).let { false } })

    /** The claim button of the step [step] on the career detail page [main] shows, if any. */
    private fun stepClaim(main: MainActivity, step: String): View? {
        val list = Jobs.shown(main, CareerDetailFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.achievement_list)
        return list?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { step in Jobs.texts(it) } }?.findViewById(R.id.greenButton)
    }

    /** The dialog of [type] once it shows on [main] (waits up to 10 s). */
    private fun <T : androidx.fragment.app.DialogFragment> showingDialog(main: MainActivity, type: Class<T>): T {
        assertTrue("no ${type.simpleName}", Jobs.until { Jobs.shown(main, type)?.dialog?.isShowing == true })
        return Jobs.shown(main, type)!!
    }

    /**
     * 4.3: a finished career step's claim button claims it on the GraphQL stand-in
     * (ClaimAchievementDialog), then the achievement bonus with its star burst comes up.
     * 4.8 (the one step that pays Silver, so here): once the Silver wallet has been fetched again,
     * the Silver-earned congratulations come up too, then the guest-limit warning.
     */
    @Test
    fun claimingCareerStepShowsAchievementBonus() {
        val main = claimCareerStep("Launch a game from Cortex", "w360dp-h480dp-port-xhdpi") { second ->
            // A game is installed (the system tells the app) while the app runs.
            Jobs.installApp("com.example.starfall", "Starfall Tactics")
            AppStarter.app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.starfall")))
            // The new guest's Explorer career shows no step done on the Achieve tab.
            assertTrue("no tabs", Jobs.until { second.findViewById<View>(R.id.nav_achieve)?.isShown == true })
            Jobs.tap(second.findViewById(R.id.nav_achieve))
            assertTrue("the Explorer career shows ${explorerDone(second)} steps done", Jobs.until { Jobs.onScreen(second.achieveFragment) && explorerDone(second) == "0" })
            assertTrue("the new Explorer card's mark is not shown short (under a tenth of the card's width)", Jobs.until { second.achieveFragment?.view?.findViewById<RecyclerView>(R.id.career_list)?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Explorer" in Jobs.texts(it) } }?.findViewById<View>(R.id.empty_mark)?.let { m -> m.isShown && m.width > 0 && m.width * 10 < (m.parent as View).width } == true })
            // 4.2: the Explorer row (tapped once a Tapjoy sale that came is closed) opens the career's page; a swipe up of the page
            // brings its third and fourth steps (the grid's second row) on screen whole. The locked one names the step that unlocks
            // it and shows one Locked. Back at the top, the link to that step (Share your gamer profile, the one locked) brings it on
            // screen while the page is open, once the page it reloads has loaded; then the user goes Back.
            assertTrue("a dialog stays over the tab", Jobs.until { closeSale(second); Jobs.front() === second.window.decorView })
            val careers = second.achieveFragment!!.requireView().findViewById<RecyclerView>(R.id.career_list)
            Jobs.tap((0 until careers.childCount).map(careers::getChildAt).first { "Explorer" in Jobs.texts(it) })
            val page = { Jobs.shown(second, CareerDetailFragment::class.java)?.view?.takeIf(View::isShown) }
            val steps = { page()?.findViewById<RecyclerView>(R.id.achievement_list) }
            // The page has loaded once its steps and the career's rewards show (they go while it loads).
            val loaded = { page()?.findViewById<View>(R.id.tv_career_reward_xp)?.isShown == true && steps()?.let { "Launch a game from Cortex" in Jobs.texts(it) } == true }
            val words = second.getString(R.string.achieve_achievement_locked_subtitle_achievement, "Launch a game from Cortex")
            assertTrue("no steps", Jobs.until { closeSale(second); Jobs.front() === second.window.decorView && loaded() })
            // "Have 3 games installed" at 1 / 3 (the game installed) shows about a third of its bar filled (the bar's start to its unfilled part).
            val third = { steps()?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Have 3 games installed" in Jobs.texts(it) && "1 \u200E/ 3" in Jobs.texts(it) } }?.let { r -> r.findViewById<View>(R.id.gradientBackground).takeIf { it.height > 0 }?.let { b -> (r.findViewById<View>(R.id.progressInvert).left - b.left).toFloat() / b.width } } }
            assertTrue("the step at 1 / 3 shows ${third()} of its bar filled", Jobs.until { third()?.let { it in 0.25f..0.42f } == true })
            // A step is on screen whole once laid out where it shows (no layout waiting in its window).
            val whole = { v: View? -> v != null && v.isShown && !v.rootView.isLayoutRequested && android.graphics.Rect().let { v.getGlobalVisibleRect(it) && it.height() == v.height } }
            Jobs.swipe(second, 0.8f, 0.2f)
            val row = { i: Int -> steps()!!.findViewHolderForAdapterPosition(i)?.itemView }
            assertTrue("the third and fourth steps are not on screen whole", Jobs.until { whole(row(2)) && whole(row(3)) })
            val locked = { steps()?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { words in Jobs.texts(it) } } }
            assertTrue("no step on screen reads \"$words\"", whole(locked()))
            fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
            assertEquals("Locked buttons on the locked step", 1, all(locked()!!).count { it.isShown && (it as? TextView)?.text?.toString() == second.getString(R.string.achievement_locked) })
            Jobs.swipe(second, 0.3f, 0.8f)
            assertFalse("the locked step is on screen whole before the link", whole(locked()))
            Jobs.deepLink("nav=career_detail&career_id=career-explorer&achievement_id=ach-share")
            assertTrue("the link does not bring the locked step on screen", Jobs.until { loaded() && whole(locked()) })
            Jobs.press(KeyEvent.KEYCODE_BACK)
            launchGame(second)
        }
        val bonus = showingDialog(main, AchievementBonusDialog::class.java)
        assertTrue(Jobs.texts(bonus.requireView()).toString(), "20" in Jobs.texts(bonus.requireView()))
        val congrats = { main.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned") as CongratsDialogFragment? }
        assertTrue("no congratulations", Jobs.until { congrats()?.dialog?.isShowing == true })
        assertTrue(Jobs.texts(congrats()!!.requireView()).toString(), "20" in Jobs.texts(congrats()!!.requireView()))
        assertTrue("the button has no height", Jobs.until { congrats()!!.requireView().findViewById<View>(R.id.btn_positive).height > 0 })
        // Closed (the user taps the flying Silver away), they hand on to the guest-limit warning:
        // the claim took the guest's balance past 40 % of the guest's limit.
        congrats()!!.requireView().findViewById<View>(R.id.btn_positive).performClick()
        val coins = { main.supportFragmentManager.findFragmentByTag("MainOverlayFragment.FloatingCoins_ZSILVER")?.view?.findViewById<View>(R.id.click_interceptor) }
        assertTrue("no Silver coins", Jobs.until { coins() != null })
        coins()!!.performClick()
        val warning = { main.supportFragmentManager.findFragmentByTag("CalteRoDialog_guest_silverlimit")?.view?.takeIf { it.isShown }?.let(Jobs::texts).orEmpty() }
        val words = listOf(R.string.guest_wallet_earn_more_silver_title_04, R.string.claim_now_button).map(main::getString)
        assertTrue("no guest-limit warning: ${warning()}", Jobs.until { warning().containsAll(words) })
        // The user closes what is over the page (its close, No thanks or button, else Back) and taps the step's claim again before the
        // page has refreshed: the claim's error page offers Retry, and shows no button that does nothing.
        val retry = main.getString(R.string.error_dialog_retry)
        val error = { Jobs.shown(main, ClaimAchievementDialog::class.java)?.view?.takeIf { it.findViewById<TextView>(R.id.btn_message_action)?.takeIf(View::isShown)?.text?.toString() == retry } }
        assertTrue("no error page with Retry", Jobs.until(60000) {
            val front = Jobs.front()
            when {
                Jobs.shown(main, ClaimAchievementDialog::class.java) != null -> {}
                front === main.window.decorView -> stepClaim(main, "Launch a game from Cortex")?.takeIf { it.isShown }?.let(Jobs::tap)
                else -> {
                    listOf(R.id.iv_dismiss, R.id.tv_negative, R.id.btn_positive).firstNotNullOfOrNull { id -> front.findViewById<View>(id)?.takeIf { it.isShown && it.hasOnClickListeners() } }
                        ?.let(Jobs::tap) ?: Jobs.press(KeyEvent.KEYCODE_BACK)
                    // The user waits until it has gone (a tap it drops: 5 s, then taps again).
                    Jobs.until(5000) { Jobs.front() !== front }
                }
            }
            error() != null
        })
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val dead = all(error()!!).filter { it.isShown && it is android.widget.Button && !it.hasOnClickListeners() }
        assertTrue("buttons that do nothing: ${dead.map { (it as TextView).text }}", dead.isEmpty())
        // The user closes the error page and opens the career's page again (its link): once it shows the step claimed, the step
        // shows one Claimed.
        uncover(main)
        val again = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        val claimed = { Jobs.shown(again, CareerDetailFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.achievement_list)?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Launch a game from Cortex" in Jobs.texts(it) } }
            ?.let(::all)?.filter { it.isShown && (it as? TextView)?.text?.toString() == again.getString(R.string.claimed_button) }.orEmpty() }
        assertTrue("the claimed step does not show Claimed", Jobs.until { claimed().isNotEmpty() })
        assertEquals("Claimed buttons on the claimed step", 1, claimed().size)
        // Back on the Achieve tab, the started Explorer card (1 / 4) shows its bar filled a quarter, at the card's foot (no blank band).
        Jobs.press(KeyEvent.KEYCODE_BACK)
        val bar = { again.achieveFragment?.view?.findViewById<RecyclerView>(R.id.career_list)?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Explorer" in Jobs.texts(it) } }?.takeIf { Jobs.shown(again, CareerDetailFragment::class.java) == null && explorerDone(again) == "1" }?.findViewById<View>(R.id.gradient_background) }
        Jobs.until { bar()?.let { b -> b.isShown && b.width.toFloat() / (b.parent as View).width in 0.18f..0.32f && (b.parent as View).height - b.bottom < b.height } == true }.let { assertTrue("the Explorer card's bar: ${bar()?.let { "${it.width} of ${(it.parent as View).width} px wide, ${(it.parent as View).height - it.bottom} px under it" }}", it) }
    }

    /**
     * 4.2: the Explorer career's page, left for the Collector career's page (the link nav=career_detail) and come back to
     * with Back, shows the Explorer career and its steps again.
     */
    @Test
    fun careerPageShowsAgainAfterBack() {
        Jobs.startAccepted()
        val second = Jobs.start()
        assertTrue("the guest is not verified", Jobs.until { second.userManager.getCortexUser().isLoginStateVerified })
        val main = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        val page = { Jobs.shown(main, CareerDetailFragment::class.java)?.view?.takeIf(View::isShown) }
        val title = { page()?.findViewById<TextView>(R.id.tv_career_title)?.text?.toString() }
        val steps = { page()?.findViewById<RecyclerView>(R.id.achievement_list)?.let(Jobs::texts).orEmpty() }
        assertTrue("no Explorer page", Jobs.until { title() == "Explorer" && "Launch a game from Cortex" in steps() })
        Jobs.deepLink("nav=career_detail&career_id=career-collector")
        assertTrue("no Collector page: ${title()}", Jobs.until { title() == "Collector" })
        uncover(main)
        Jobs.press(KeyEvent.KEYCODE_BACK)
        assertTrue("back on the Explorer page it shows \"${title()}\" and ${steps()}", Jobs.until { title() == "Explorer" && "Launch a game from Cortex" in steps() })
    }

    /**
     * 4.4: the Achieve tab's daily-quest envelope card opens the envelope; Open now brings the flip screen.
     * 4.1: closed, the Achieve tab shows the drawn daily achievements as banners with their go / claim, under the daily timer;
     * the daily-loot quest's go opens the daily loot's rules. At the next start "Open Cortex" (screen_main) can be claimed.
     * 6.8: once the flip screen is closed, the daily-loot tutorial points at the daily-loot banner; a tap there opens its rules.
     */
    @Test
    fun envelopeOpenNowShowsFlipScreenThenDailyBanners() {
        Jobs.startAccepted()
        val main = Jobs.start()
        // The new user taps the Achieve tab: with no daily quests drawn yet it shows the envelope card with its badge, and no
        // daily-loot tutorial (it has no daily-loot banner to point at); the user taps the card.
        assertTrue("no Achieve tab", Jobs.until { main.findViewById<View>(R.id.nav_achieve)?.isShown == true })
        Jobs.tap(main.findViewById(R.id.nav_achieve))
        val card = { main.achieveFragment?.view?.findViewById<View>(R.id.envelope_card_layout)?.takeIf { Jobs.onScreen(main.achieveFragment) && it.isShown } }
        assertTrue("no envelope card", Jobs.until { card()?.findViewById<View>(R.id.envelope_alert_badge)?.isShown == true })
        val tutorial = { Jobs.shown(main, DailyLootTutorialFragment::class.java) }
        assertTrue("the daily-loot tutorial comes over the envelope card", tutorial() == null)
        Jobs.tap(card()!!.findViewById(R.id.envelope_card))
        val open = { Jobs.shown(main, EnvelopeDQCFragment::class.java)?.view?.findViewById<View>(R.id.btn_open_now) }
        // Open now opens the cards the envelope has drawn: the user taps it once they show.
        val cards = { Jobs.shown(main, EnvelopeDQCFragment::class.java)?.view?.findViewById<View>(R.id.view_dqc_cards)?.let(Jobs::texts).orEmpty() }
        assertTrue("no envelope", Jobs.until { open()?.isShown == true && cards().any { it.isNotBlank() && it != main.getString(R.string.go_button) } })
        // Open now lies on the screen, below the cards.
        assertTrue("Open now is off the screen", Jobs.until { IntArray(2).also { open()!!.getLocationOnScreen(it) }[1] + open()!!.height <= main.window.decorView.height })
        // The Achieve tab's daily-loot tutorial holds back while the envelope is up.
        assertTrue("the daily-loot tutorial comes over the envelope", tutorial() == null)
        open()!!.performClick()
        val flip = { main.supportFragmentManager.findFragmentByTag(FlipDQCFragment.TAG)?.view?.findViewById<View>(R.id.btn_flip_close) }
        assertTrue("no flip screen", Jobs.until { flip()?.isShown == true })
        // The flip screen shows the drawn cards.
        val stack = { main.supportFragmentManager.findFragmentByTag(FlipDQCFragment.TAG)?.view?.findViewById<RecyclerView>(R.id.card_stack_view) }
        assertTrue("no cards on the flip screen", Jobs.until {
            stack()?.let { s -> s.isShown && (0 until s.childCount).map(s::getChildAt).any { it.height > 0 && Jobs.texts(it).any(String::isNotBlank) } } == true
        })
        flip()!!.performClick()
        val page = { main.achieveFragment?.view }
        val banners = {
            val list = page()?.findViewById<RecyclerView>(R.id.daily_list)?.takeIf { it.isShown }
            list?.let { l -> (0 until l.childCount).map(l::getChildAt) }.orEmpty()
        }
        // 6.8: the flip screen closed, the daily-loot tutorial's hole lies over the daily-loot banner on screen, with no
        // envelope or flip screen over it; the user taps it there: the tutorial ends and the banner opens the daily loot's rules.
        val rules = { main.supportFragmentManager.findFragmentByTag("CortexAlertDialog-dailyloot-info") as InfoDialog? }
        val hole = { tutorial()?.highlightOverlay?.highlightItemList?.firstOrNull { it.isClickable && it.id == "dailyLootCardId" }?.rect }
        val lootBanner = {
            banners().firstOrNull { "Claim today's loot" in Jobs.texts(it) }
                ?.let { b -> IntArray(2).also(b::getLocationOnScreen).let { android.graphics.Rect(it[0], it[1], it[0] + b.width, it[1] + b.height) } }
        }
        val covered = { Jobs.shown(main, EnvelopeDQCFragment::class.java) != null || Jobs.shown(main, FlipDQCFragment::class.java) != null }
        assertTrue("the daily-loot tutorial's hole ${hole()} is not over the banner ${lootBanner()} on screen", Jobs.until { hole() != null && hole() == lootBanner() && !covered() })
        Jobs.tapHole(tutorial()!!.highlightOverlay)
        val tapped = android.os.SystemClock.elapsedRealtime()
        assertTrue("the daily-loot tutorial stays, or its tap opened no rules", Jobs.until { tutorial() == null && rules()?.dialog?.isShowing == true })
        // The user closes the rules (OK).
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(rules()!!.requireView()).first { it is TextView && it.text.toString().equals(main.getString(R.string.ok), ignoreCase = true) && it.hasOnClickListeners() }.performClick()
        assertTrue("the daily loot's rules stay", Jobs.until { rules()?.dialog?.isShowing != true })
        val goOrClaim = { b: View -> (b.findViewById<View>(R.id.tv_progress) ?: b.findViewById(R.id.btn_claim))?.isShown == true }
        val titled = { b: View -> b.findViewById<TextView>(R.id.tv_banner_title)?.text?.isNotBlank() == true }
        assertTrue("no daily banners", Jobs.until { banners().let { it.isNotEmpty() && it.all { b -> titled(b) && goOrClaim(b) } } })
        assertTrue("the Achieve tab is not on screen", Jobs.until { Jobs.onScreen(main.achieveFragment) })
        val timer = { page()?.findViewById<TextView>(R.id.tv_timer) }
        assertTrue("no daily timer", Jobs.until { timer()?.let { it.isShown && it.text.isNotBlank() } == true })
        // The daily-loot quest's go opens its link (nav=dailyloot): the daily loot's rules. The banner drops a tap within a
        // second of its last (the tutorial's): the user taps it once that second has passed.
        Jobs.until { android.os.SystemClock.elapsedRealtime() - tapped >= 1000 }
        banners().first { "Claim today's loot" in Jobs.texts(it) }.findViewById<View>(R.id.tv_progress).performClick()
        assertTrue("no daily loot rules", Jobs.until { rules()?.dialog?.isShowing == true })
        // The user opens Cortex again (a new start): on its Achieve tab "Open Cortex" can be claimed. The user scrolls
        // the daily banners to it and claims it: the congratulations show its 2 Silver, and the HUD the new balance.
        val again = Jobs.start()
        assertTrue("no tabs", Jobs.until { again.findViewById<View>(R.id.nav_achieve)?.isShown == true })
        Jobs.tap(again.findViewById(R.id.nav_achieve))
        val list = { again.achieveFragment?.view?.findViewById<RecyclerView>(R.id.daily_list) }
        val openCortex = { list()?.let { l -> (0 until l.childCount).map(l::getChildAt) }?.firstOrNull { "Open Cortex" in Jobs.texts(it) } }
        val claim = { openCortex()?.findViewById<View>(R.id.btn_claim)?.takeIf { it.isShown } }
        assertTrue("\"Open Cortex\" cannot be claimed", Jobs.until { Jobs.onScreen(again.achieveFragment) && claim() != null })
        // The user swipes the list to "Open Cortex" (again, where the list has scrolled itself back to its start).
        val onScreen = { claim()?.let { IntArray(2).also(it::getLocationOnScreen)[0] + it.width <= again.window.decorView.width } == true }
        assertTrue("the claim is off the screen", Jobs.until { onScreen() || openCortex()?.let { list()!!.smoothScrollToPosition(list()!!.getChildAdapterPosition(it)); Jobs.until(1000, onScreen) } == true })
        val silver = { again.hudView.findViewById<TextView>(R.id.tv_silver_balance).text.toString().toInt() }
        val before = silver()
        Jobs.tap(claim()!!)
        val congrats = { again.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned") as CongratsDialogFragment? }
        assertTrue("no congratulations", Jobs.until { congrats()?.dialog?.isShowing == true })
        assertTrue(Jobs.texts(congrats()!!.requireView()).toString(), "2" in Jobs.texts(congrats()!!.requireView()))
        assertTrue("the HUD shows ${silver()} Silver, not ${before + 2}", Jobs.until { silver() == before + 2 })
    }

    /**
     * 4.6: a member's monthly loot (nav=monthly_loot) shows the cycle's days (the app's slug on the
     * server); the member claims today's loot, and today's day then shows claimed, the HUD the new Silver.
     */
    @Test
    fun monthlyLootShowsMembersDaysAndClaimsToday() {
        Jobs.signIn(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=monthly_loot")
        val page = { Jobs.shown(main, MonthlyLootFragment::class.java)?.view }
        val days = { page()?.findViewById<RecyclerView>(R.id.loot_day_list) }
        val claim = { page()?.findViewById<View>(R.id.claim_button) }
        assertTrue("no loot days", Jobs.until { claim()?.isShown == true && (days()?.childCount ?: 0) > 0 })
        assertTrue(Jobs.texts(page()!!).toString(), "Day 1" in Jobs.texts(page()!!) && !page()!!.findViewById<View>(R.id.error_layout).isShown)
        // The days lie in a grid, two a row.
        assertTrue("the loot days run in one column", Jobs.until { days()!!.let { it.childCount > 1 && it.getChildAt(1).top == it.getChildAt(0).top && it.getChildAt(1).left > it.getChildAt(0).left } })
        // The claim shows its word; the error's retry button is not under the days.
        val word = page()!!.findViewById<TextView>(R.id.tv_claim)
        assertTrue("the claim has no word", word.isShown && word.text.toString() == main.getString(R.string.claim_button))
        assertTrue("a retry button under the days", !page()!!.findViewById<View>(R.id.btn_message_action).isShown)
        // Past days show claimed too: today's claim adds one.
        val claimedMarks = { days()?.let { list -> (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.claimed_mark)?.isShown == true } } ?: 0 }
        val before = claimedMarks()
        // The HUD shows the member's Silver (320 on the server); the claim's reward adds to it.
        val silver = { main.hudView.findViewById<TextView>(R.id.tv_silver_balance).text.toString() }
        assertTrue(silver(), Jobs.until { silver() == "320" })
        claim()!!.performClick()
        assertTrue("today not shown claimed", Jobs.until { claimedMarks() > before })
        assertTrue("the HUD's Silver stays ${silver()}", Jobs.until { silver().let { it.isNotEmpty() && it != "320" } })
    }

    /**
     * 4.8: a Tapjoy reward the server failed to pay just now is told when the user comes back to the app, with the server's
     * reason, once, on the main screen the user has (one opened link before).
     */
    @Test
    fun failedTapjoyRewardIsToldOnReturn() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=rewards")
        val call = Jobs.graphQlStandIn("/failed-rewards/" + main.userManager.getCortexUser().razerUserUUID).openConnection() as java.net.HttpURLConnection
        call.requestMethod = "POST"
        assertEquals(200, call.responseCode)
        // The user leaves the app (Home) and opens it again from the launcher: the main screen the user has comes back.
        AppStarter.start(AppStarter.launcherIntent(), 30000, below = AppStarter.onScreen()) { it is MainActivity }
        val notice = { main.supportFragmentManager.findFragmentByTag("CortexAlertDialog")?.view?.let(Jobs::texts).orEmpty() }
        assertTrue(notice().toString(), Jobs.until { notice().any { "Silver balance limit reached" in it } })
        assertTrue(notice().toString(), main.getString(R.string.error_user_failed_rewards_title) in notice())
        assertEquals(1, AppStarter.windowRoots().count { root -> root.isShown && Jobs.texts(root).any { "Silver balance limit reached" in it } })
    }

    /** 4.6: nav=monthly_loot opens the monthly loot calendar over the Achieve tab; a guest's claim there brings the login prompt. */
    @Test
    fun monthlyLootAsksGuestToLogIn() {
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=monthly_loot")
        val claim = { Jobs.shown(main, MonthlyLootFragment::class.java)?.view?.findViewById<View>(R.id.claim_button) }
        assertTrue("no claim button", Jobs.until { claim()?.isShown == true })
        // The calendar lets the Achieve tab below it show through.
        assertTrue("the Achieve tab is not on screen", Jobs.until { Jobs.onScreen(main.achieveFragment) })
        claim()!!.performClick()
        // Its texts begin with a direction mark.
        val prompt = { main.supportFragmentManager.findFragmentByTag("InfoMessageDialog")?.view?.takeIf { it.isShown }?.let(Jobs::texts).orEmpty().map { it.trimStart('\u200E') } }
        val words = listOf(R.string.profile_logout_title, R.string.profile_login_button).map(main::getString)
        assertTrue("no login prompt", Jobs.until { prompt().containsAll(words) })
    }

    /**
     * 4.3: a guest claims a career step (its XP), then a member signs in on the same phone and claims the same step:
     * the server takes the repeated claim from a device it already paid for fraud and flags the reward, and the app
     * warns of it.
     * 4.7: the guest's step pays XP (70; the guest has 180 of the 250 that level 3 needs); the level info is loaded
     * again (LevelInfo) and the level-up celebration shows level 3 (and registers it as shown, RegisterLevelNotified).
     * 4.2: after the sign-in the Achieve tab shows the member's careers instead of the guest's.
     */
    @Test
    fun repeatedClaimFromPaidDeviceShowsFraudWarning() {
        val main = claimCareerStep("Finish a Cortex tutorial") {
            Jobs.endEliteRankTutorial()
        }
        val levelUp = showingDialog(main, LevelUpDialog::class.java)
        assertTrue(Jobs.texts(levelUp.requireView()).toString(), main.getString(R.string.message_level_up, "3") in Jobs.texts(levelUp.requireView()))
        // The level-up's button takes taps once its rocket has flown: the user closes it.
        val close = { Jobs.shown(main, LevelUpDialog::class.java)?.view?.findViewById<View>(R.id.btn_positive) }
        assertTrue("the level-up stays", Jobs.until { close()?.takeIf { it.hasOnClickListeners() }?.performClick(); Jobs.shown(main, LevelUpDialog::class.java) == null })
        // The Achieve tab opened again: level 3 has opened the Collector career to the guest. Once the user signs in,
        // the same tab shows the member's careers: at level 2 the Collector career is locked.
        val tab = Jobs.deepLink("nav=achieve")
        val careers = { tab.achieveFragment?.view?.findViewById<RecyclerView>(R.id.career_list)?.let(Jobs::texts).orEmpty() }
        val locked = tab.getString(R.string.achieve_achievement_locked_subtitle_level, "3")
        assertTrue(careers().toString(), Jobs.until { "Collector" in careers() && locked !in careers() })
        Jobs.signIn(tab)
        assertTrue("the member's Achieve tab shows the guest's careers: ${careers()}", Jobs.until { locked in careers() })
        // The member ends the tutorial too (no daily-loot tutorial comes: the tab shows the envelope card, no daily-loot banner).
        Jobs.endEliteRankTutorial()
        val again = Jobs.deepLink("nav=achieve&career_id=career-explorer")
        val claim = {
            val list = Jobs.shown(again, CareerDetailFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.achievement_list)
            list?.let { l -> (0 until l.childCount).map(l::getChildAt).firstOrNull { "Finish a Cortex tutorial" in Jobs.texts(it) } }
                ?.findViewById<View>(R.id.greenButton)
        }
        assertTrue("no claim button for the member", Jobs.until(10000) { claim() != null })
        claim()!!.performClick()
        assertTrue("no fraud warning", Jobs.until(10000) {
            org.robolectric.shadows.ShadowToast.showedToast(again.getString(R.string.fraud_claim_warning))
        })
    }
}
