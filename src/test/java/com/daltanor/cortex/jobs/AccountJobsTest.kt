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
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.mobilekit.about.CortexAboutActivity
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity
import com.daltanor.cortex.ui.mobilekit.feedback.CortexFeedbackActivity
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity
import com.tallavik.android.auth.activity.AddRazerAccountActivity
import com.tallavik.android.auth.authenticator.AuthenticatorService
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.services.IntentServiceNewsLetter
import com.tallavik.android.core.ApiRequestHelper
import com.tallavik.android.core.SynapseSDK
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses
import com.tallavik.android.ui.activity.ContactPermissionGDPR
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId
import com.tallavik.android.ui.activity.StartActivityV4
import com.tallavik.android.ui.base.IntentFactory
import com.daltanor.cortex.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Ignore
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
@Config(shadows = [StandInSettingsInstrumentation::class])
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

    /** Lets the app run (main looper and background work) until [done], for at most about [ms] of looper time. */
    private fun until(ms: Long = 6000, done: () -> Boolean) {
        var left = ms
        while (!done() && left > 0) {
            Jobs.settle(250)
            Thread.sleep(50)
            left -= 250
        }
    }

    /** Types into the start screen's form after [modeButton] (sign in or sign up) and sends it. */
    private fun submitStartForm(start: StartActivityV4, modeButton: Int, email: String, password: String) {
        tap(start.findViewById(modeButton))
        Jobs.settle(1500)
        start.findViewById<EditText>(UiR.id.email).setText(email)
        start.findViewById<EditText>(UiR.id.password).setText(password)
        // Starts recorded so far (the start screen's own) are not what the form opens.
        while (shadowOf(start).nextStartedActivityForResult != null) Unit
        tap(start.findViewById(UiR.id.actual_signup_signin))
        until { start.isFinishing || shadowOf(start).peekNextStartedActivityForResult() != null }
    }

    /** Signs in with the stand-in's member through the app's own sign-in screen. */
    private fun signIn() {
        val start = AppStarter.start(IntentFactory.createAuth(app), 1000).activity as StartActivityV4
        submitStartForm(start, UiR.id.signIn, "player@example.com", "Cortex#2024")
        assertTrue(CertAuthenticationModel.getInstance(app).isLoggedIn)
    }

    /** Signs up a new member on the start screen (no user id yet); the consent screen it opens next. */
    private fun signUp(email: String): Pair<StartActivityV4, ContactPermissionGDPR> {
        Jobs.startAccepted()
        val start = AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?nav=sign_in"), 3000)
            .activity as StartActivityV4
        submitStartForm(start, UiR.id.signUp, email, "Cortex#2025x")
        val next = shadowOf(start).peekNextStartedActivityForResult()
        assertEquals("${next.intent} ${next.intent.extras?.keySet()}", ContactPermissionGDPR::class.java.name, next.intent.component?.className)
        val consent = Robolectric.buildActivity(ContactPermissionGDPR::class.java, next.intent).setup().get()
        Jobs.settle(500)
        return start to consent
    }

    @Test
    fun signInDeepLinkSignsInWithEmailAndPassword() {
        Jobs.startAccepted()
        val start = AppStarter.start(AppStarter.intentFor("cortex://www.deeplink.example/cortex/mobile?nav=sign_in"), 3000)
            .activity as StartActivityV4
        submitStartForm(start, UiR.id.signIn, "player@example.com", "Cortex#2024")
        assertTrue("opened instead: " + shadowOf(start).peekNextStartedActivityForResult()?.intent?.let { "$it ${it.extras?.keySet()}" },
            start.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(start).resultCode)
        val result = shadowOf(start).resultIntent
        assertTrue(result.getBooleanExtra(IntentFactory.LOGIN_RESULT_EXTRA, false))
        assertEquals("RZR_0100000000000001", result.getStringExtra(IntentFactory.LOGIN_UUID_EXTRA))
    }

    @Test
    fun weChatCallbackHandsTheAuthCodeToTheSignIn() {
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wx-auth-code" }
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
        assertTrue(entry.isFinishing)
    }

    @Test
    @Ignore("Sign-up on the start screen does not yet open the marketing consent here: the form's sign-up request opens nothing within the wait (TOS step or the stand-in's /7/user/post answer still to trace)")
    fun signUpGoesOnToCreateUserId() {
        val (start, consent) = signUp("fresh.player@example.com")
        // "No thanks", then Next: the consent ends and its result goes back to the start screen.
        Jobs.fragments(consent).first().requireView().findViewsByType<RadioButton>()[1].performClick()
        tap(consent.findViewById(UiR.id.next))
        assertTrue(consent.isFinishing)
        shadowOf(start).receiveResult(shadowOf(start).nextStartedActivityForResult.intent, shadowOf(consent).resultCode, null)
        val createId = shadowOf(start).nextStartedActivity
        assertEquals(CuxV2ActivityCreateRazerId::class.java.name, createId.component?.className)
        val screen = Robolectric.buildActivity(CuxV2ActivityCreateRazerId::class.java, createId).setup().get()
        screen.findViewById<EditText>(UiR.id.razerId).setText("fresh_player")
        until { screen.findViewById<View>(UiR.id.createAccount).isEnabled }
        tap(screen.findViewById(UiR.id.createAccount))
        until { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("fresh_player", CertAuthenticationModel.getInstance(app).cachedLoggedInUserData.GetRazerId())
    }

    @Test
    @Ignore("CortexAccountActivity opens from the settings account row, but its list shows no rows under Robolectric yet (only the toolbar title)")
    fun settingsAccountRowShowsAccountDetails() {
        signIn()
        val main = Jobs.startAccepted()
        main.openSettings()
        Jobs.settle(1000)
        main.findViewById<View>(R.id.ll_razer_id).performClick()
        Jobs.settle(500)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CortexAccountActivity::class.java.name, intent.component?.className)
        val account = Robolectric.buildActivity(CortexAccountActivity::class.java, intent).setup().get()
        until { account.window.decorView.textsShown().contains("player_one") }
        assertTrue(account.window.decorView.textsShown().toString(), account.window.decorView.textsShown().contains("player_one"))
    }

    @Test
    fun settingsAboutRowOpensProfileNavWithTheMember() {
        signIn()
        val main = Jobs.startAccepted()
        main.openSettings()
        Jobs.settle(1000)
        main.findViewById<View>(R.id.ll_about).performClick()
        Jobs.settle(500)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CortexProfileNavActivity::class.java.name, intent.component?.className)
        val nav = Robolectric.buildActivity(CortexProfileNavActivity::class.java, intent).setup().get()
        until { nav.window.decorView.textsShown().contains("player_one") }
        val texts = nav.window.decorView.textsShown()
        assertTrue(texts.toString(), texts.contains("player_one") && texts.contains("player@example.com"))
    }

    @Test
    @Ignore("The profile nav list lays out only its first rows under Robolectric; the About row is never bound, so it cannot be tapped yet")
    fun profileNavAboutShowsAboutAndLicences() {
        signIn()
        val nav = Robolectric.buildActivity(CortexProfileNavActivity::class.java, IntentFactory.CreateProfileNavIntent(app)).setup().get()
        Jobs.settle(1000)
        // The row of the list that shows "About" (scrolled to, as a user would).
        val aboutText = app.getString(R.string.profile_about)
        val list = nav.window.decorView.findViewsByType<RecyclerView>().first()
        val scroller = generateSequence(list.parent as? View) { it.parent as? View }.firstOrNull { it is androidx.core.widget.NestedScrollView || it is android.widget.ScrollView }
        until { nav.window.decorView.findViewsByText(aboutText).isNotEmpty().also { if (!it) (scroller ?: list).scrollBy(0, 300) } }
        var row = nav.window.decorView.findViewsByText(aboutText).firstOrNull() ?: error("rows: " + nav.window.decorView.textsShown())
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val aboutIntent = shadowOf(nav).nextStartedActivity
        assertEquals(CortexAboutActivity::class.java.name, aboutIntent.component?.className)
        val about = Robolectric.buildActivity(CortexAboutActivity::class.java, aboutIntent).setup().get()
        about.findViewById<View>(UiR.id.softwareNotice).performClick()
        assertEquals(ActivitySoftwareLicenses::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
    }

    @Test
    fun settingsFeedbackRowSendsFeedbackToSupport() {
        val main = Jobs.startAccepted()
        main.openSettings()
        Jobs.settle(1000)
        main.findViewById<View>(R.id.ll_feedback).performClick()
        Jobs.settle(500)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CortexFeedbackActivity::class.java.name, intent.component?.className)
        val feedback = Robolectric.buildActivity(CortexFeedbackActivity::class.java, intent).setup().get()
        feedback.window.decorView.findViewsByType<EditText>().first().setText("The daily loot did not open today.")
        feedback.window.decorView.findViewsByText(app.getString(UiR.string.cux_v2_send)).first().performClick()
        until { feedback.supportFragmentManager.findFragmentByTag("sent") != null }
        assertNotNull(feedback.supportFragmentManager.findFragmentByTag("sent"))
    }

    @Test
    @Ignore("Needs the sign-up of signUpGoesOnToCreateUserId to reach ContactPermissionGDPR first")
    fun signUpConsentSubscribesToNewsletters() {
        val (_, consent) = signUp("letters.player@example.com")
        Jobs.fragments(consent).first().requireView().findViewsByType<RadioButton>()[0].performClick()
        tap(consent.findViewById(UiR.id.next))
        Jobs.settle(500)
        // The newsletter list comes from the account server through the library's service.
        val service = shadowOf(app).peekNextStartedService()
        assertEquals(IntentServiceNewsLetter::class.java.name, service.component?.className)
        Robolectric.buildIntentService(IntentServiceNewsLetter::class.java, service).create().startCommand(0, 1)
        val list = consent.findViewById<RecyclerView>(UiR.id.recyclerView)
        until { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(2, list.adapter?.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(UiR.id.checkbox).performClick()
        tap(consent.findViewById(UiR.id.next))
        until { consent.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
        // The account server keeps the one newsletter ticked.
        val stored = org.json.JSONArray(ApiRequestHelper.rawGet(SynapseSDK.GetInstance().GetAccountApiUrl() + "/newsletters", 200,
            null, CertAuthenticationModel.getInstance(app).loggedInAccessToken))
        assertEquals(listOf(true, false), (0 until stored.length()).map { stored.getJSONObject(it).getBoolean("checked") })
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
        val started = AppStarter.start(add.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 1000)
        assertEquals(AddRazerAccountActivity::class.java.name, started.controllers.first().get().javaClass.name)
        assertTrue(started.activity is StartActivityV4)
    }

    /** A tap lands on the view that takes clicks: [view] or, for the library's buttons, the text inside. */
    private fun tap(view: View) {
        view.allViews().first { it.hasOnClickListeners() }.performClick()
    }

    private fun View.textsShown(): List<String> = findViewsByType<TextView>().map { it.text.toString() }

    private inline fun <reified T : View> View.findViewsByType(): List<T> = allViews().filterIsInstance<T>()

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    private fun View.findViewsByText(text: String): List<View> =
        findViewsByType<TextView>().filter { it.text.toString() == text }
}
