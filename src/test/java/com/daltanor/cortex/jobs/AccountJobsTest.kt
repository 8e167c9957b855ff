package com.daltanor.cortex.jobs

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.managers.LoginState
import app.dialogs.BalanceTransferDialogFragment
import app.transaction.SettingsFragment
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.RenderNodeAnimatorFrames
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses
import com.tallavik.android.ui.activity.ContactPermissionGDPR
import com.tallavik.android.ui.activity.CustomerSupportActivity
import com.tallavik.android.ui.custom.AlertMkitDialog
import com.tallavik.android.ui.fragment.PlaceholderFragment
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity
import com.tallavik.android.auth.activity.AddRazerAccountActivity
import com.tallavik.android.auth.authenticator.AuthenticatorService
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.services.IntentServiceNewsLetter
import com.tallavik.android.core.ApiRequestHelper
import com.tallavik.android.core.SynapseSDK
import com.tallavik.android.ui.activity.StartActivityV4
import com.tallavik.android.ui.base.IntentFactory
import com.daltanor.cortex.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.tallavik.android.ui.R as UiR

/**
 * Jobs 8.1-8.10: the account library (com.tallavik) as the app reaches it, against the account
 * stand-in (AccountServer) that the library's own settings point at.
 */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class, RenderNodeAnimatorFrames::class])
class AccountJobsTest {

    private val app get() = AppStarter.app

    /**
     * Each test is a fresh start of the app, as a new process would be: the account library's
     * process-wide objects (signed-in account, settings) go with the test's application.
     */
    @After
    fun endProcess() {
        for (cls in listOf(CertAuthenticationModel::class.java, com.tallavik.android.auth.model.ModelCache::class.java,
                com.tallavik.android.auth.utils.ConfigurationHelper::class.java, SynapseSDK::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        IntentServiceNewsLetter.items = null
    }

    /** The start screen as the `sign_in` deep link opens it, after the app's first start. */
    private fun signInLinkStartScreen(): StartActivityV4 {
        Jobs.startAccepted()
        return AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?nav=sign_in"), 30000) { it is StartActivityV4 }
            .activity as StartActivityV4
    }

    @Test
    fun signInDeepLinkSignsInWithEmailAndPassword() {
        val start = signInLinkStartScreen()
        // The Facebook button opens the Facebook SDK's login, for the start screen's result; it signs in in a Custom Tab.
        val facebook = start.findViewById<View>(UiR.id.login_facebook)
        assertTrue("no Facebook button", Jobs.until { facebook.isShown && facebook.width > 0 })
        Jobs.tap(facebook)
        assertTrue("no Facebook login", Jobs.until { shadowOf(start).peekNextStartedActivity()?.component?.className == com.facebook.FacebookActivity::class.java.name })
        val login = AppStarter.start(shadowOf(start).nextStartedActivity, 30000, below = AppStarter.onScreen())
        assertEquals("no Facebook login page", com.facebook.CustomTabMainActivity::class.java, login.activity.javaClass)
        // The user closes the Custom Tab with Back: the login ends, and the start screen is on top again, with the window focus.
        Jobs.press(android.view.KeyEvent.KEYCODE_BACK)
        assertTrue("Back does not end the Facebook login, or the start screen is not back on top",
            Jobs.until { start.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED && start.window.decorView.hasWindowFocus() })
        // The Twitch button opens Twitch's sign-in page.
        val twitch = start.findViewById<View>(UiR.id.twitch)
        assertTrue("no Twitch button", Jobs.until { twitch.isShown && twitch.width > 0 })
        Jobs.tap(twitch)
        val page = { start.window.decorView.allViews().filterIsInstance<android.webkit.WebView>().firstOrNull { it.isShown } }
        assertTrue("no Twitch sign-in", Jobs.until { page()?.let { shadowOf(it).lastLoadedUrl }?.startsWith("https://api.twitch.tv/") == true })
        // The page covers the start screen; the user closes it with Back and signs in with the form under it.
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
            start.window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue("the Twitch page stays, or Back closed the sign-in screen", Jobs.until { page() == null && !start.isFinishing })
        Jobs.submitStartForm(start, UiR.id.signIn, "player@example.com", "Cortex#2024")
        assertTrue("opened instead: " + shadowOf(start).peekNextStartedActivityForResult()?.intent?.let { "$it ${it.extras?.keySet()}" },
            start.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(start).resultCode)
        val result = shadowOf(start).resultIntent
        assertTrue(result.getBooleanExtra(IntentFactory.LOGIN_RESULT_EXTRA, false))
        assertEquals("RZR_0100000000000001", result.getStringExtra(IntentFactory.LOGIN_UUID_EXTRA))
    }

    /**
     * Twitch sends the user back to the sign-in callback with the token; the screen takes it and
     * blanks the page, and the blank page starting must not break the sign-in screen.
     */
    @Test
    fun twitchCallbackTakesTheTokenAndBlanksThePage() {
        val start = signInLinkStartScreen()
        // Robolectric's web view loads nothing; set so, it reports each page it is given as started and finished, as a browser does.
        start.window.decorView.allViews().filterIsInstance<android.webkit.WebView>().forEach { shadowOf(it).performSuccessfulPageLoadClientCallbacks() }
        val twitch = start.findViewById<View>(UiR.id.twitch)
        assertTrue("no Twitch button", Jobs.until { twitch.isShown && twitch.width > 0 })
        Jobs.tap(twitch)
        val page = { start.window.decorView.allViews().filterIsInstance<android.webkit.WebView>().firstOrNull { it.isShown } }
        assertTrue("no Twitch sign-in", Jobs.until { page()?.let { shadowOf(it).lastLoadedUrl }?.startsWith("https://api.twitch.tv/") == true })
        val web = page()!!
        // The user signs in on Twitch's page (not served here), which sends the web view to the callback with the token.
        val callback = com.tallavik.android.auth.utils.ConfigurationHelper.getInstance(app).getString("KEY_STRING_SSI_CALLBACK")
        web.loadUrl("$callback?provider=twitch#access_token=twitch-token")
        assertTrue("the Twitch page stays, or the sign-in screen closed",
            Jobs.until { page() == null && android.os.Looper.getMainLooper().queue.isIdle } && shadowOf(web).lastLoadedUrl == "about:blank" && !start.isFinishing)
    }

    @Test
    fun weChatCallbackHandsTheAuthCodeToTheSignIn() {
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wx-auth-code"; state = "wx-state" }
        val args = MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
            token = "com.tencent.mm.openapi.token"
            content = "weixin://sendresp?appid=${app.packageName}"
        }
        MMessageActV2.send(app, args)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, intent.component?.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        val sent = shadowOf(app).broadcastIntents.last { it.action == "com.tallavik.android.auth.certificate.FILTER" }
        assertEquals("wx-auth-code", sent.getStringExtra("code"))
        // The answer's state goes along, for the sign-in to take only the answer to its own request.
        assertEquals("wx-state", sent.getStringExtra("state"))
        assertTrue(entry.isFinishing)
    }

    @Test
    fun deviceAccountsAddAccountOpensSignIn() {
        // Settings > Accounts > Add account: the system binds the app's authenticator service and asks it.
        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        val info = app.packageManager.queryIntentServices(bind, 0).single().serviceInfo
        assertEquals(AuthenticatorService::class.java.name, info.name)
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER")
        val binder = Robolectric.buildService(AuthenticatorService::class.java, bind).create().get().onBind(bind)
        var answer: Bundle? = null
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle?) { answer = value }
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        }
        IAccountAuthenticator.Stub.asInterface(binder)
            .addAccount(response, "com.tallavik.account.sso", null, null, Bundle())
        val add = answer!!.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        val started = AppStarter.start(add.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 30000) { it is StartActivityV4 }
        assertEquals(AddRazerAccountActivity::class.java.name, started.controllers.first().get().javaClass.name)
        assertTrue(started.activity is StartActivityV4)
    }

    /** 8.4: a member's Settings > Razer ID row opens the account screen, which lists the member's user id. */
    @Test
    fun settingsRazerIdRowShowsAccountDetails() {
        val main = Jobs.startAccepted()
        memberSettings(main).findViewById<View>(R.id.ll_razer_id).performClick()
        val intent = Jobs.started(main, CortexAccountActivity::class.java)
        assertNotNull("no account screen", intent)
        val account = Robolectric.buildActivity(CortexAccountActivity::class.java, intent).setup().get()
        assertTrue(account.window.decorView.textsShown().toString(), Jobs.until { account.window.decorView.textsShown().contains("player_one") })
        assertReadable(account, account.window.decorView.findViewsByText("player_one").first() as TextView)
    }

    /**
     * 8.7: Settings > About opens the about screen; its terms link opens the terms' web page, its
     * software notice lists the open-source licences.
     */
    @Test
    fun settingsAboutRowShowsAboutAndLicences() {
        val main = Jobs.startAccepted()
        gearSettings(main).findViewById<View>(R.id.ll_about).performClick()
        val intent = Jobs.started(main, CortexAboutActivity::class.java)
        assertNotNull("no about screen", intent)
        val about = Robolectric.buildActivity(CortexAboutActivity::class.java, intent).setup().get()
        for (link in listOf(UiR.id.termsOfService, UiR.id.privacyPolicy, UiR.id.softwareNotice).map { about.findViewById<TextView>(it) })
            assertTrue(link.text.toString(), Jobs.until { link.isShown && link.width > 0 && link.text.isNotBlank() })
        about.findViewById<View>(UiR.id.termsOfService).performClick()
        val terms = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms?.action)
        assertEquals(terms?.data.toString(), "https", terms?.data?.scheme)
        about.findViewById<View>(UiR.id.softwareNotice).performClick()
        val toLicences = Jobs.started(about, ActivitySoftwareLicenses::class.java)
        assertNotNull("no licences screen", toLicences)
        // The licences screen shows the open-source notice (after any licence text it is given).
        val licences = Robolectric.buildActivity(ActivitySoftwareLicenses::class.java, toLicences).setup().get()
        val notice = android.text.Html.fromHtml(app.getString(UiR.string.cux_open_source_license)).toString().trim()
        assertTrue(notice, Jobs.until { licences.findViewById<TextView>(UiR.id.text).text.toString().contains(notice) })
    }

    /**
     * 8.9 / 8.3: a new member signs up on the start screen, subscribes to a newsletter in the
     * marketing consent and picks the user id the account then carries.
     */
    @Test
    fun signUpGoesThroughConsentToCreateUserId() {
        val screen = Robolectric.buildActivity(CuxV2ActivityCreateRazerId::class.java, signUpToUserIdScreen("fresh.player@example.com")).setup().get()
        screen.findViewById<EditText>(UiR.id.razerId).setText("fresh_player")
        assertTrue("the user id check did not pass", Jobs.until { screen.findViewById<View>(UiR.id.createAccount).isEnabled })
        Jobs.tap(screen.findViewById(UiR.id.createAccount))
        assertTrue("the user-id screen stays", Jobs.until { screen.isFinishing })
        assertEquals("fresh_player", CertAuthenticationModel.getInstance(app).cachedLoggedInUserData.GetRazerId())
    }

    /** The user-id screen's hint, open as the device rotates, comes back with its text or not at all, not as a bare OK. */
    @Test
    fun userIdHintOpenOnRotationIsNotShownEmpty() {
        val createId = signUpToUserIdScreen("hint.reader@example.com")
        val screen = Robolectric.buildActivity(CuxV2ActivityCreateRazerId::class.java, createId).setup()
        Jobs.tap(screen.get().findViewById(UiR.id.razerIdHint))
        val hint = app.getString(UiR.string.cux_v4_razerid_enables_you_to)
        val shown = { a: Activity -> (a.fragmentManager.findFragmentByTag("razerID") as? android.app.DialogFragment)?.dialog?.takeIf { it.isShowing } }
        assertTrue("no hint", Jobs.until { shown(screen.get())?.window?.decorView?.findViewsByText(hint)?.isNotEmpty() == true })
        // The rotation: the screen saves its state and goes, a new one is made from that state.
        val state = Bundle().also { screen.saveInstanceState(it).pause().stop().destroy() }
        val again = Robolectric.buildActivity(CuxV2ActivityCreateRazerId::class.java, createId).setup(state).get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("the hint came back without its text", shown(again)?.window?.decorView?.findViewsByText(hint)?.isEmpty() != true)
    }

    /** [email]'s sign-up on the start screen, through the terms and the marketing consent, to the user-id screen it opens. */
    private fun signUpToUserIdScreen(email: String): Intent? {
        val start = signInLinkStartScreen()
        // With social sign-in offered, the start screen's sign-up button is the combined one.
        Jobs.submitStartForm(start, UiR.id.ssiSignup, email, "Cortex#2025x")
        // The terms come first (the stand-in asks for them at sign-up): the user agrees.
        assertTrue("no terms", Jobs.until { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("no consent screen", Jobs.until { shadowOf(start).peekNextStartedActivityForResult() != null })
        val toConsent = shadowOf(start).nextStartedActivityForResult
        assertEquals(ContactPermissionGDPR::class.java.name, toConsent?.intent?.component?.className)
        val consent = Robolectric.buildActivity(ContactPermissionGDPR::class.java, toConsent.intent).setup().get()
        // The newsletter list the consent screen asks for as it opens (the library's own service).
        val fetch = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == IntentServiceNewsLetter::class.java.name }
        Robolectric.buildIntentService(IntentServiceNewsLetter::class.java, fetch).create().handleIntent()
        assertTrue("no consent choices", Jobs.until { Jobs.fragments(consent).firstOrNull()?.view?.findViewsByType<RadioButton>()?.size ?: 0 > 1 })
        Jobs.fragments(consent).first().requireView().findViewsByType<RadioButton>()[0].performClick()
        Jobs.tap(consent.findViewById(UiR.id.next))
        assertTrue("no newsletters listed", Jobs.until { consent.window.decorView.findViewsByType<android.widget.CheckBox>().isNotEmpty() })
        consent.window.decorView.findViewsByType<android.widget.CheckBox>().first().performClick()
        Jobs.tap(consent.findViewById(UiR.id.next))
        assertTrue("the newsletter choice was not saved", Jobs.until { consent.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
        shadowOf(start).receiveResult(toConsent.intent, shadowOf(consent).resultCode, null)
        val createId = Jobs.started(start, CuxV2ActivityCreateRazerId::class.java)
        assertNotNull("no user-id screen", createId)
        return createId
    }

    /** 8.8: a guest's profile (Settings > Guest ID) offers customer support; the request reaches support. */
    @Test
    fun guestProfileCustomerSupportSendsARequest() {
        val main = Jobs.startAccepted()
        assertTrue("the guest is not verified", Jobs.until { main.userManager.getCortexUser().let { it.loginState == LoginState.GUEST && it.isLoginStateVerified } })
        gearSettings(main).findViewById<View>(R.id.ll_razer_id).performClick()
        assertTrue("no profile screen", Jobs.until { shadowOf(main).peekNextStartedActivityForResult() != null })
        val nav = Robolectric.buildActivity(CortexProfileNavActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // The window is see-through: the screen's own background is what the rows are read on.
        val screen = (nav.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).background as android.graphics.drawable.ColorDrawable).color
        val label = nav.findViewById<View>(UiR.id.customerSupport).findViewsByType<TextView>().first()
        assertTrue(Integer.toHexString(label.currentTextColor), label.isShown && (label.currentTextColor xor screen) and 0xFFFFFF != 0)
        nav.findViewById<View>(UiR.id.customerSupport).performClick()
        val intent = Jobs.started(nav, CustomerSupportActivity::class.java)
        assertNotNull("no customer support", intent)
        val support = Robolectric.buildActivity(CustomerSupportActivity::class.java, intent).setup().get()
        assertTrue("no support form", Jobs.until { Jobs.fragments(support).any { it is PlaceholderFragment && it.view != null } })
        // A guest has no address on file: the screen asks for one first.
        (support.supportFragmentManager.findFragmentByTag("email") as? androidx.fragment.app.DialogFragment)?.let {
            val dialog = it.requireDialog() as androidx.appcompat.app.AlertDialog
            dialog.window!!.decorView.findViewsByType<EditText>().first().setText("guest.player@example.com")
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        Jobs.fragments(support).first { it is PlaceholderFragment }.requireView().findViewById<EditText>(UiR.id.editText)
            .setText("My daily loot did not arrive.")
        shadowOf(support).clickMenuItem(UiR.id.action_settings)
        assertTrue("the request got no answer", Jobs.until { Jobs.shown(support, AlertMkitDialog::class.java)?.dialog?.isShowing == true })
    }

    /** 8.2: a wrong password is told as wrong credentials, not as a bad email address. */
    @Test
    fun wrongPasswordSaysTheCredentialsAreWrong() {
        val start = signInLinkStartScreen()
        Jobs.tap(start.findViewById(UiR.id.signIn))
        assertTrue(Jobs.until { start.findViewById<View>(UiR.id.password).isShown })
        start.findViewById<EditText>(UiR.id.email).setText("player@example.com")
        start.findViewById<EditText>(UiR.id.password).setText("Wrong#2024x")
        Jobs.tap(start.findViewById(UiR.id.actual_signup_signin))
        val message = app.getString(UiR.string.cux_toast_text_error_invalid_password)
        assertTrue("no wrong-credentials message", Jobs.until { start.window.decorView.textsShown().contains(message) })
    }

    /** 8.2: forgot password sends a member the reset link; an address with no account is told so. */
    @Test
    fun forgotPasswordSendsTheResetLink() {
        val start = signInLinkStartScreen()
        Jobs.tap(start.findViewById(UiR.id.signIn))
        assertTrue(Jobs.until { start.findViewById<View>(UiR.id.forgetPass).isShown })
        Jobs.tap(start.findViewById(UiR.id.forgetPass))
        for ((email, answer) in listOf("nobody@example.com" to UiR.string.cux_v7_user_not_found,
                "player@example.com" to UiR.string.cux_forget_password_toast_text_sent_activity_forgot_password)) {
            start.findViewById<EditText>(UiR.id.email).setText(email)
            assertTrue(Jobs.until { start.findViewById<View>(UiR.id.actual_signup_signin).isEnabled })
            Jobs.tap(start.findViewById(UiR.id.actual_signup_signin))
            assertTrue("no answer for $email", Jobs.until { start.window.decorView.textsShown().contains(app.getString(answer)) })
        }
    }

    /** 8.8: a member's Settings > Help opens the app's customer support, Settings > Feedback its feedback screen. */
    @Test
    fun settingsHelpAndFeedbackOpenTheAppsScreens() {
        val main = Jobs.startAccepted()
        val settings = memberSettings(main)
        for ((row, screen) in listOf(R.id.ll_support to com.daltanor.cortex.ui.mobilekit.customersupport.CortexCustomerSupportActivity::class.java,
                R.id.ll_feedback to com.daltanor.cortex.ui.mobilekit.feedback.CortexFeedbackActivity::class.java)) {
            settings.findViewById<View>(row).performClick()
            assertTrue("$row opened nothing", Jobs.until { shadowOf(main).peekNextStartedActivity() != null })
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, opened.component?.className)
            if (screen != com.daltanor.cortex.ui.mobilekit.feedback.CortexFeedbackActivity::class.java) continue
            // What the member types there can be read.
            val feedback = Robolectric.buildActivity(com.daltanor.cortex.ui.mobilekit.feedback.CortexFeedbackActivity::class.java, opened).setup().get()
            val field = feedback.window.decorView.findViewsByType<EditText>().first().apply { setText("My daily loot did not arrive.") }
            assertReadable(feedback, field)
        }
    }

    /**
     * A member's Settings: the new guest signs in (Jobs.signIn). Back from the sign-in screen the app checks its user
     * again: it closes the guest's inventory (and what was opened over it) and offers the guest's balance (7.3), which
     * the member converts (the offer's only way on; the stand-in answers the conversion only for the device's guest).
     * Then the member opens Settings.
     */
    private fun memberSettings(main: MainActivity): View {
        Jobs.signIn(main)
        Jobs.convertBalance(main)
        val offer = { Jobs.shown(main, BalanceTransferDialogFragment::class.java)?.view }
        assertTrue("the offer or the guest's inventory stays", Jobs.until { offer() == null && Jobs.shown(main, InventoryFragment::class.java) == null })
        return gearSettings(main)
    }

    /** The Settings screen as a user opens it: the HUD opens the inventory, whose gear opens Settings. */
    private fun gearSettings(main: MainActivity): View {
        Jobs.openInventory(main).requireView().findViewById<View>(R.id.settings_button).performClick()
        val settings = { Jobs.shown(main, SettingsFragment::class.java)?.view }
        assertTrue("no settings", Jobs.until { settings()?.isShown == true })
        return settings()!!
    }

    /** [text]'s colour differs from the window behind it. */
    private fun assertReadable(activity: Activity, text: TextView) {
        val window = (activity.window.decorView.background as android.graphics.drawable.ColorDrawable).color
        assertTrue("text ${Integer.toHexString(text.currentTextColor)} on ${Integer.toHexString(window)}",
            text.isShown && (text.currentTextColor xor window) and 0xFFFFFF != 0)
    }

    private fun View.textsShown(): List<String> = findViewsByType<TextView>().map { it.text.toString() }

    private inline fun <reified T : View> View.findViewsByType(): List<T> = allViews().filterIsInstance<T>()

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    private fun View.findViewsByText(text: String): List<View> =
        findViewsByType<TextView>().filter { it.text.toString() == text }

    /**
     * 7.3: a guest signs in from the main screen's guest banner (the sign-in opened with
     * startActivity); the sign-in's landing page brings the main screen back, where the member is
     * the app's user and is offered the device guest's balance as the sign-in's result does.
     */
    @Test
    fun guestSignInThroughLandingPageIsOfferedTheGuestBalance() {
        // The new guest takes the welcome gift first (it covers the main screen until claimed).
        Jobs.claimWelcomeGift(Jobs.startAccepted())
        // The app opened again: its start checks offer the guest banner.
        val main = Jobs.startUntilBanner("guest banner") { main -> main.findViewById<android.view.ViewGroup>(R.id.layout_action_button)?.let { it.isShown && it.childCount > 0 } == true }
        // The banner's picture fills it, its title lies over the picture.
        val banner = main.findViewById<View>(R.id.persist_banner_view)
        val title = main.findViewById<View>(R.id.tv_banner_title)
        val top = { v: View -> IntArray(2).also(v::getLocationInWindow)[1] }
        assertTrue("title at ${top(title)}+${title.height}", Jobs.until { title.isShown && title.height > 0 && top(title) >= top(banner) &&
            top(title) + title.height <= top(banner) + banner.height && banner.height == main.findViewById<View>(R.id.iv_background).height })
        main.findViewById<android.view.ViewGroup>(R.id.layout_action_button).getChildAt(0).performClick()
        assertTrue("no sign-in", Jobs.until(5000) { shadowOf(main).peekNextStartedActivity()?.component?.className == StartActivityV4::class.java.name })
        val start = Robolectric.buildActivity(StartActivityV4::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Jobs.submitStartForm(start, UiR.id.signIn, "player@example.com", "Cortex#2024")
        val landing = generateSequence { shadowOf(start).nextStartedActivity }
            .first { it.component?.className == MainActivity::class.java.name }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, landing)
        // Only a signed-in member is offered a guest's balance: the offer, with its title and convert button.
        val offer = { Jobs.shown(main, BalanceTransferDialogFragment::class.java)?.view?.textsShown().orEmpty() }
        val words = listOf(R.string.guest_convert_title_0409, R.string.guest_convert_button_0409).map(app::getString)
        assertTrue("no balance offer: ${offer()}", Jobs.until { offer().containsAll(words) })
    }
}
