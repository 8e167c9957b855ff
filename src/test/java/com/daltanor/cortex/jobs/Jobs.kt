package com.daltanor.cortex.jobs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.daltanor.cortex.R
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tutorials.HighlightOverlayView
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment
import com.tallavik.android.ui.activity.StartActivityV4
import org.robolectric.RuntimeEnvironment
import pridedor.EliteRankTutorialFragment

/**
 * What the job tests do as a user: start the app from the launcher and accept the data-collection
 * consent, open a deep link (LinkActivity -> MainActivity), find what the screen shows.
 * Test classes run with @RunWith(JobsRunner::class), @GraphicsMode(NATIVE) and
 * @Config(shadows = [StandInSettingsInstrumentation::class]).
 */
object Jobs {

    /**
     * Launcher start, consent accepted; the MainActivity on screen, its tabs shown, the consent gone and the guest made.
     * [feed]: on a phone with a launchable app besides this one (its Settings), where the Discover feed comes at once, not
     * after the app's 20 s wait for one; also until the feed is in and the Tapjoy sale it brings (offered once) is closed.
     */
    fun startAccepted(waitMs: Long = 30000, feed: Boolean = false): MainActivity {
        RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        if (feed) installApp("com.android.settings", "Settings")
        val main = AppStarter.start(AppStarter.launcherIntent(), waitMs) { it is MainActivity }.activity as MainActivity
        // The consent is a dialog: its button is in the dialog's window, not the activity's.
        val accept = { AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_data_accept) } }
        // The user reads it while the feed behind it loads (one made without the consent), and accepts after: an accept
        // during that load drops the consent's own feed (the one that waits for installed apps) and the sale comes at once.
        check(until(waitMs) { accept()?.isShown == true && "Popular games" in texts(main.window.decorView) }) { "no data-collection consent on the first start" }
        accept()!!.performClick()
        val tabs = listOf(R.id.nav_featured, R.id.nav_library, R.id.nav_achieve, R.id.nav_rewards)
        check(until(waitMs) { accept()?.isShown != true && tabs.all { main.findViewById<View>(it)?.isShown == true } }) {
            "the consent did not go, or the main screen shows no tabs"
        }
        // Once the consent is given, the app verifies its user: the device's guest it makes, or the
        // member already signed in to the account library (a test that signs in first).
        check(until(waitMs) { main.userManager.getCortexUser().let { it.isLoginStateVerified && it.loginState != LoginState.LOGGED_OUT } }) {
            "no guest after the consent: ${main.userManager.getCortexUser()}"
        }
        if (main.userManager.getCortexUser().loginState != LoginState.GUEST) return main
        // The start checks that follow the consent offer the new guest the welcome gift (over the
        // featured tab, with the back stack cleared); a user sees it before doing anything else.
        // The Discover feed may put up a Tapjoy currency sale first, which holds the gift back
        // while it shows: the user closes it (tapping again should a tap come too soon).
        val sale = { shown(main, com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss) }
        // The sale can come late in a busy start, and the gift only after it has gone.
        check(until(2 * waitMs) {
            sale()?.takeIf { it.isShown }?.performClick()
            shown(main, WelcomeGiftFragment::class.java)?.view?.isShown == true }) {
            "no welcome gift for the new guest: ${main.userManager.getCortexUser().razerUserUUID}, " +
                "${com.daltanor.cortex.di.DependencyInjector.get().cortexPreferences().tutorialProgress}, " + fragments(main).map { it.javaClass.simpleName }
        }
        if (feed) check(until(2 * waitMs) { sale()?.takeIf { it.isShown }?.let(::tap); sale() == null && "Popular games" in texts(main.window.decorView) }) { "no feed" }
        return main
    }

    /**
     * What a new guest does with the welcome gift up: claims it, closes the congrats, and taps what
     * the cosmetic tutorial then points at (the HUD, which opens the inventory); the inventory, once
     * the tutorial's next step has come up.
     */
    fun claimWelcomeGift(main: MainActivity): InventoryFragment {
        // The claim button shows once the gift's frame image has loaded (or failed); on a busy
        // machine that load waits behind the screen's other pictures.
        val claim = { shown(main, WelcomeGiftFragment::class.java)?.view?.findViewById<View>(R.id.btn_claim) }
        check(until(60000) { claim()?.isShown == true }) { "the welcome gift shows no claim button" }
        claim()!!.performClick()
        val congrats = { main.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_cosmetic")?.view?.findViewById<View>(R.id.btn_positive) }
        check(until { congrats()?.isShown == true }) { "no congrats for the welcome gift" }
        congrats()!!.performClick()
        val tutorial = { shown(main, SelsaZaFragment::class.java) }
        val overlay = { tutorial()?.view?.let { findOverlay(it) } }
        check(until { overlay()?.highlightItemList?.any { it.isClickable } == true }) { "the cosmetic tutorial points at no HUD" }
        tapHole(overlay()!!)
        check(until { shown(main, InventoryFragment::class.java)?.view?.isShown == true }) { "the HUD tap opened no inventory" }
        // Its next step points at the gift in the inventory (or, finding none there, the tutorial
        // ends); the user leaves it at that.
        val gift = { overlay()?.highlightItemList?.firstOrNull { it.isClickable && it.id == "welcomeGiftCosmetic" } }
        check(until { tutorial() == null || gift() != null }) { "the cosmetic tutorial points at no gift" }
        return shown(main, InventoryFragment::class.java)?.takeIf { it.view?.isShown == true } ?: openInventory(main)
    }

    /** A tap on the first hole of a tutorial's overlay that takes taps (the one of [id], if given). */
    fun tapHole(overlay: HighlightOverlayView, id: String? = null) {
        val hole = overlay.highlightItemList.first { it.isClickable && (id == null || it.id == id) }.rect
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val event = android.view.MotionEvent.obtain(0, 0, action, hole.exactCenterX(), hole.exactCenterY(), 0)
            overlay.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /**
     * The inventory as a user opens it: a tap on the HUD. With the welcome gift up, the gift's tutorial comes first and
     * holds the screen to its end (links take the user nowhere, nothing comes over it): the user equips the gift there
     * and skips the Silver tutorial that follows (the same when the gift was claimed before and its tutorial is still up).
     */
    fun openInventory(main: MainActivity): InventoryFragment {
        if (shown(main, WelcomeGiftFragment::class.java) != null) claimWelcomeGift(main)
        if (shown(main, SelsaZaFragment::class.java) != null) {
            shown(main, SelsaZaFragment::class.java)?.view?.let(::findOverlay)?.let { tapHole(it, "welcomeGiftCosmetic") }
            val skip = { shown(main, app.tutorials.TutorialDialogFragment::class.java)?.view?.let { t ->
                listOf(R.id.tv_tooltip_skip_top_end, R.id.tv_tooltip_skip_bottom_end).firstNotNullOfOrNull { t.findViewById<View>(it)?.takeIf(View::isShown) } } }
            check(until { skip() != null }) { "no Silver tutorial with its Skip after the gift's tutorial" }
            skip()!!.performClick()
            check(until { fragments(main).none { it is SelsaZaFragment || it is app.tutorials.TutorialDialogFragment } }) { "the tutorials stay" }
        }
        val inventory = { shown(main, InventoryFragment::class.java)?.takeIf { it.view?.isShown == true } }
        main.hudView.performClick()
        // A tap while an inventory is up closes it: the user taps again.
        if (!until(10000) { inventory() != null }) main.hudView.performClick()
        check(until { inventory() != null }) { "the HUD tap opened no inventory" }
        return inventory()!!
    }

    /**
     * The user ends the elite-rank tutorial (the link nav=elite_rank_tutorial shows it over the inventory) with a tap on
     * its highlighted rank icon: the app registers its end, action_tutorial_next labelled *_completed.
     */
    fun endEliteRankTutorial() {
        val main = deepLink("nav=elite_rank_tutorial")
        val overlay = { shown(main, EliteRankTutorialFragment::class.java)?.view?.let(Jobs::findOverlay) }
        org.junit.Assert.assertTrue("the elite-rank tutorial points at no rank icon", until { overlay()?.highlightItemList?.any { it.isClickable && it.id == "eliteIcon" } == true })
        tapHole(overlay()!!, "eliteIcon")
        org.junit.Assert.assertTrue("the elite-rank tutorial stays", until { shown(main, EliteRankTutorialFragment::class.java) == null })
        val events = { graphQlStandIn("/events/" + main.userManager.getCortexUser().razerUserUUID).readText().lines() }
        org.junit.Assert.assertTrue("the end was not registered: " + events(), until { "action_tutorial_next" in events() })
    }

    fun findOverlay(view: View): HighlightOverlayView? = view as? HighlightOverlayView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findOverlay(g.getChildAt(it)) } }

    /** The launcher start of an app that has run before and was closed (AppStarter.reopen); the MainActivity it ends on. */
    fun start(): MainActivity = AppStarter.reopen(30000) { it is MainActivity }.activity as MainActivity

    /**
     * The launcher start of an app that has run before and was closed, until the main screen offers the banner
     * [shown] finds. The start may show the last achievement toasts, and no banner is offered while
     * they show (nor again in that start): the user waits until the toasts have gone (or the banner
     * shows), leaves the app and comes back, and the start's checks offer it.
     */
    fun startUntilBanner(what: String, shown: (MainActivity) -> Boolean): MainActivity {
        val started = AppStarter.reopen(30000) { it is MainActivity }
        val main = started.activity as MainActivity
        val toasts = main.findViewById<View>(R.id.achievement_toast)
        var seen = false
        check(until { seen = seen || toasts.isShown; !toasts.isShown && (seen || shown(main)) }) { "the start's toasts stay" }
        started.controllers.last().pause().stop().restart().resume()
        check(until { shown(main) }) { "no $what" }
        return main
    }

    /**
     * Opens cortex://www.deeplink.example/cortex/mobile?[query] as a browser would; the activity it ends on. The link's
     * activities go over what is on screen, which is paused and stopped as on a phone; LinkActivity's MainActivity is the
     * main screen the user has, if one runs (singleTask: it gets the link in onNewIntent), else a new one.
     */
    fun deepLink(query: String, waitMs: Long = 30000): MainActivity =
        AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?$query"), waitMs, below = AppStarter.onScreen()) { it is MainActivity }
            .activity as MainActivity

    fun settle(ms: Long = 1000) = AppStarter.settle(ms)

    /**
     * A guest's sign-in as a user does it, against the account stand-in the start set the account
     * library up for: Settings (the inventory's gear) > Guest ID opens the profile screen, whose
     * connect opens the sign-in screen (StartActivityV4); there the user types the email and
     * password of a member of stubs/servers/data/accounts.json and signs in. Each screen's result
     * goes back to the one that opened it; back on MainActivity, the app verifies its user again.
     * Returns once the member is the app's verified user and that check's loading dialog is gone.
     */
    fun signIn(main: MainActivity, email: String = "player@example.com", password: String = "Cortex#2024") {
        openInventory(main).requireView().findViewById<View>(R.id.settings_button).performClick()
        val row = { shown(main, app.transaction.SettingsFragment::class.java)?.view?.findViewById<View>(R.id.ll_razer_id) }
        check(until { row()?.isShown == true }) { "no settings" }
        row()!!.performClick()
        check(until { org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult() != null }) { "no profile screen" }
        val toNav = org.robolectric.Shadows.shadowOf(main).nextStartedActivityForResult
        // A start for a result is a start too: passed over, it is not taken for what the next screen starts.
        started(main, com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity::class.java)
        val nav = org.robolectric.Robolectric.buildActivity(com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity::class.java, toNav.intent).setup().get()
        nav.findViewById<View>(com.tallavik.android.ui.R.id.connect).performClick()
        val toStart = org.robolectric.Shadows.shadowOf(nav).nextStartedActivityForResult
        started(nav, StartActivityV4::class.java)
        val start = org.robolectric.Robolectric.buildActivity(StartActivityV4::class.java, toStart.intent).setup().get()
        submitStartForm(start, com.tallavik.android.ui.R.id.signIn, email, password)
        check(start.isFinishing) { "the sign-in screen stays for $email" }
        org.robolectric.Shadows.shadowOf(nav).receiveResult(toStart.intent, org.robolectric.Shadows.shadowOf(start).resultCode, org.robolectric.Shadows.shadowOf(start).resultIntent)
        // The settings fragment started the profile for its result; the activity hears it first.
        org.robolectric.Shadows.shadowOf(main).callOnActivityResult(toNav.requestCode, org.robolectric.Shadows.shadowOf(nav).resultCode, org.robolectric.Shadows.shadowOf(nav).resultIntent)
        val signedIn = until {
            main.userManager.getCortexUser().let { it.loginState == LoginState.LOGGED_IN && it.isLoginStateVerified } &&
                main.supportFragmentManager.findFragmentByTag("MainActivityLoadingDialogTag_loading_dialog")?.isAdded != true
        }
        check(signedIn) { "the app did not take up the sign-in of $email: ${main.userManager.getCortexUser().loginState}" }
    }

    /** On the sign-in screen: taps [modeButton] (sign in or sign up), types [email] and [password] into its form and sends it; once it is answered. */
    fun submitStartForm(start: StartActivityV4, modeButton: Int, email: String, password: String) {
        val words = { v: View -> texts(v).any(String::isNotBlank) }
        check(until { start.findViewById<View>(modeButton)?.let { it.isShown && words(it) } == true }) { "no sign-in/sign-up button" }
        tap(start.findViewById(modeButton))
        // Once the start screen's header has gone, the form stays: the fields with their hints, the button with its words.
        val fields = listOf(com.tallavik.android.ui.R.id.textInputLayoutEmail, com.tallavik.android.ui.R.id.textInputLayoutPassword)
            .map { start.findViewById<com.google.android.material.textfield.TextInputLayout>(it) }
        check(until {
            !start.findViewById<View>(com.tallavik.android.ui.R.id.appTitle).isShown && fields.all { it.isShown && it.height > 0 && !it.hint.isNullOrBlank() } &&
                start.findViewById<View>(com.tallavik.android.ui.R.id.actual_signup_signin).let { it.isShown && it.height > 0 && words(it) }
        }) { "no form" }
        start.findViewById<android.widget.EditText>(com.tallavik.android.ui.R.id.email).setText(email)
        start.findViewById<android.widget.EditText>(com.tallavik.android.ui.R.id.password).setText(password)
        // Starts recorded so far (the start screen's own) are not what the form opens.
        while (org.robolectric.Shadows.shadowOf(start).nextStartedActivityForResult != null) Unit
        val dialogBefore = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        tap(start.findViewById(com.tallavik.android.ui.R.id.actual_signup_signin))
        // The answer: the screen closes, opens the next step, or asks first (the terms at sign-up).
        check(until {
            start.isFinishing || org.robolectric.Shadows.shadowOf(start).peekNextStartedActivityForResult() != null ||
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== dialogBefore && it.isShowing }
                    ?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.isShown == true
        }) { "the form got no answer" }
    }

    /**
     * Back from a sign-in on a guest's device, the app offers the guest's balance (7.3), which the member converts (the
     * offer's only way on; the stand-in answers the conversion only for the device's guest); once the member taps its done.
     */
    fun convertBalance(main: MainActivity) {
        val offer = { shown(main, app.dialogs.BalanceTransferDialogFragment::class.java)?.view }
        fun shownText(root: View?, text: String): View? = when {
            root == null || !root.isShown -> null
            root is android.widget.TextView && root.text.toString() == text -> root
            else -> (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shownText(g.getChildAt(it), text) } }
        }
        check(until { shownText(offer(), main.getString(R.string.guest_convert_button_0409)) != null }) { "no balance offer" }
        // The offer fills the screen: its convert button lies on it, not below the bottom edge.
        val convert = shownText(offer(), main.getString(R.string.guest_convert_button_0409))!!
        check(until { convert.height > 0 && IntArray(2).also(convert::getLocationOnScreen)[1] + convert.height <= main.resources.displayMetrics.heightPixels }) { "the convert button is off the screen" }
        convert.performClick()
        val done = { shownText(offer()?.findViewById(R.id.gwv_success_view), main.getString(R.string.new_user_done)) }
        check(until { done() != null }) { "the conversion did not succeed" }
        done()!!.performClick()
    }

    /** The window in front, which a phone's window manager focuses: the top one shown that takes focus. */
    fun front(): View = AppStarter.windowRoots().last { it.isShown && (it.layoutParams as android.view.WindowManager.LayoutParams).flags and android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }

    /**
     * A key a user presses (down, then up), sent where a phone sends it: to the window its window manager focuses, the top
     * one shown that takes focus (an activity's own, or a dialog over it), given the window focus first if it has it not
     * yet. The window it went to. Back goes to the window's views and its activity or dialog, as on a phone without
     * predictive back (the app targets API 33); Robolectric's input queue hands it to the back callbacks of a system that
     * does nothing.
     */
    fun press(key: Int): View {
        val top = front()
        val window = top.parent as android.view.ViewRootImpl
        if (!top.hasWindowFocus()) (org.robolectric.shadow.api.Shadow.extract(window) as org.robolectric.shadows.ShadowViewRootImpl).callWindowFocusChanged(true)
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) android.view.KeyEvent(action, key)
            .let { if (key == android.view.KeyEvent.KEYCODE_BACK) top.dispatchKeyEvent(it) else window.dispatchInputEvent(it) }
        return top
    }

    /** A tap lands on the view that takes clicks (or checks itself): [view] or, for the account library's buttons, the first view inside that does. */
    fun tap(view: View) {
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(view).first { it.hasOnClickListeners() || it is android.widget.Checkable }.performClick()
    }

    /**
     * A finger's swipe down the middle of [activity]'s window from [from] to [to] (fractions of its height; [to] above
     * [from] swipes up): down, a move a frame apart for each tenth of the way, up, sent to the window's decor view as a
     * phone's input does; once what it set going has come to rest (no view of the window moved for 300 ms).
     */
    fun swipe(activity: android.app.Activity, from: Float, to: Float) {
        val decor = activity.window.decorView
        check(front() === decor) { "a window is over the page: " + texts(front()) }
        val frame = org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis()
        val downTime = android.os.SystemClock.uptimeMillis()
        for (i in 0..11) {
            val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; 11 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
            val event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, decor.width / 2f, decor.height * (from + (to - from) * minOf(i, 10) / 10), 0)
            decor.dispatchTouchEvent(event)
            event.recycle()
            val sent = android.os.SystemClock.uptimeMillis()
            if (i < 10) until { android.os.SystemClock.uptimeMillis() - sent >= frame }
        }
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        var last: List<Int>? = null
        var moved = 0L
        check(until {
            val now = all(decor).flatMap { IntArray(2).also(it::getLocationInWindow).toList() }
            if (now != last) { last = now; moved = android.os.SystemClock.uptimeMillis() }
            android.os.SystemClock.uptimeMillis() - moved >= 300
        }) { "the swipe set the page going for good" }
    }

    /** The next activity [activity] starts of [type] (the starts of others before it are passed over), once it is started. */
    fun started(activity: android.app.Activity, type: Class<out android.app.Activity>): android.content.Intent? {
        var found: android.content.Intent? = null
        until { generateSequence { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == type.name }?.also { found = it } != null }
        return found
    }

    /** A phone with a WebView provider (Robolectric has none), for the screens that check for one. */
    fun installWebView() = org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(
        android.content.pm.PackageInfo().apply { packageName = "com.google.android.webview" })

    /** Every fragment added under [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun walk(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(activity.supportFragmentManager)
    }

    /** The texts of the TextViews under [root], in layout order. */
    fun texts(root: View): List<String> =
        (if (root is android.widget.TextView) listOf(root.text.toString()) else emptyList()) +
            ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** A tab's [page] lies on the screen (the tab pager's other pages lie beside it). */
    fun onScreen(page: Fragment?) =
        page?.view?.let { it.isShown && it.width > 0 && IntArray(2).also(it::getLocationOnScreen)[0] == 0 } == true

    /** The added fragment (or dialog fragment) of [type], if one is up. */
    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T? =
        fragments(activity).firstOrNull { type.isInstance(it) && it.isAdded }?.let(type::cast)
}

/** Installs [pkg] as a launchable, non-system app (a game when the stand-in server lists it as one). */
fun Jobs.installApp(pkg: String, label: String = pkg, versionCode: Int = 1) {
    val pm = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(android.content.pm.PackageInfo().apply {
        packageName = pkg
        this.versionCode = versionCode
        applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; enabled = true }
    })
    val main = android.content.ComponentName(pkg, "$pkg.MainActivity")
    pm.addActivityIfNotPresent(main)
    pm.addIntentFilterForActivity(main, android.content.IntentFilter(android.content.Intent.ACTION_MAIN)
        .apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
}

/** An address on the GraphQL stand-in that the start set the app up for (start.settings). */
fun Jobs.graphQlStandIn(path: String): java.net.URL {
    val settings = java.util.Properties().apply { java.io.File(System.getProperty("start.settings")).reader().use { load(it) } }
    return java.net.URI(settings.getProperty("pref_server_base_url_override")).resolve(path).toURL()
}

/** Runs the app in step with real time until [done] holds, at most [maxMs] of real time; whether it held. */
fun Jobs.until(maxMs: Long = 30000, done: () -> Boolean): Boolean = AppStarter.until(maxMs, done)
