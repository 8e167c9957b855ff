package com.daltanor.cortex.jobs

import android.view.View
import androidx.fragment.app.DialogFragment
import app.rewards.GoamaJsBridge
import com.android.billingclient.api.StandInPlayStore
import com.daltanor.cortex.R
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.goama.GoamaFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import purchase.PurchaseGoldDialog

/** Jobs 7.1-7.3 (Gold): the app's own path against the Gold and GraphQL stand-ins; billing answers unpaid. */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class GoldJobsTest {

    /** The member [email] signed in, on a phone with a WebView (the Goama page's). */
    private fun signInWithWebView(email: String) {
        Jobs.installWebView()
        Jobs.signIn(Jobs.startAccepted(), email)
    }

    /**
     * The member opens the Goama page (deep link) and taps its Gold checkout: the page's script calls the
     * app's "Cortex" bridge on the WebView's bridge thread (Robolectric's WebView runs no script, so the
     * test makes the page's call).
     */
    private fun goldCheckoutOnGoamaPage(): MainActivity {
        val main = Jobs.deepLink("nav=goama")
        val goama = { Jobs.shown(main, GoamaFragment::class.java)?.takeIf { it.view != null }?.webView }
        assertTrue("no Goama page: ${Jobs.fragments(main).map { it.javaClass.simpleName }}", Jobs.until { goama()?.let { shadowOf(it).lastLoadedUrl }?.startsWith("http") == true })
        val bridge = shadowOf(goama()).getJavascriptInterface("Cortex") as GoamaJsBridge
        Thread { bridge.showPurchaseCurrencyDialog() }.apply { start(); join() }
        return main
    }

    /** The account id Play keeps with player@example.com's purchases (the app's hash of the member's Razer UUID). */
    private val playerAccount = java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest("RZR_0100000000000001".toByteArray()))
        .toString(16).padStart(32, '0')

    /**
     * 7.2: a member with a Gold wallet taps the Goama page's Gold checkout and the Gold store lists Play's Gold bundles.
     * A tap on a bundle Play takes no payment for leaves the store open and credits nothing; once Play took payment
     * for it, the same tap has the purchase verified and the Gold bought shown.
     */
    @Test
    fun memberWithGoldWalletBuysGoldInTheStore() {
        try {
            signInWithWebView("player@example.com")
            val main = goldCheckoutOnGoamaPage()
            val store = { Jobs.shown(main, PurchaseGoldDialog::class.java)?.takeIf { it.dialog?.isShowing == true }?.view }
            val bundle = { store()?.findViewById<View>(R.id.razer_gold_bundle_1)?.takeIf { it.isShown && Jobs.texts(it).contains("100 Gold") } }
            val idle = { store()?.findViewById<View>(R.id.loading_view)?.isShown == false }
            val congrats = { main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.tag.orEmpty().startsWith("CongratsDialogFragment") && it.dialog?.isShowing == true } }
            assertTrue("no Gold bundles: ${store()?.let { Jobs.texts(it) }}", Jobs.until { bundle() != null && idle() })
            bundle()!!.performClick()
            val tapped = android.os.SystemClock.elapsedRealtime()
            assertTrue("the store did not stay open", Jobs.until { idle() })
            assertTrue(congrats() == null)
            StandInPlayStore.setNextPurchase(com.android.billingclient.api.Purchase("""{"orderId":"GPA.paid-1","productId":"gold_100",""" +
                """"purchaseTime":1700000000001,"purchaseState":0,"purchaseToken":"paid-token-1","obfuscatedAccountId":"$playerAccount"}""", "c2lnbmF0dXJl"))
            JobsRunner.servers.registerPurchase("paid-token-1", "gold_100")
            // The bundle button drops any tap within a second of its last (its own debounce): the user taps again once that second has passed.
            Jobs.until { android.os.SystemClock.elapsedRealtime() - tapped >= 1000 }
            bundle()!!.performClick()
            assertTrue("no spinner for the second tap", Jobs.until { store()?.findViewById<View>(R.id.loading_view)?.isShown == true })
            assertTrue("no Gold purchased", Jobs.until(20000) { congrats()?.dialog?.window?.decorView?.let { Jobs.texts(it) }?.any { it.contains("100") } == true })
            assertTrue(store() == null)
        } finally {
            StandInPlayStore.reset()
        }
    }

    /**
     * 7.2: a Gold purchase Play holds for the member but never took payment for (no test registered it on the server):
     * when the app comes back to the front it has the purchase verified, the server refuses it, and the app shows the
     * purchase failure instead of crediting Gold.
     */
    @Test
    fun unpaidGoldPurchaseIsRefused() {
        val purchase = com.android.billingclient.api.Purchase("""{"orderId":"GPA.unpaid-1","productId":"gold_100","purchaseTime":1700000000000,""" +
            """"purchaseState":0,"purchaseToken":"unpaid-token-1","obfuscatedAccountId":"$playerAccount"}""", "c2lnbmF0dXJl")
        com.android.billingclient.api.StandInPlayStore.addOwnedPurchase(purchase)
        try {
            Jobs.signIn(Jobs.startAccepted())
            val main = Jobs.deepLink("nav=rewards")
            val failure = { main.supportFragmentManager.findFragmentByTag("CortexAlertDialog-1700000000000") as DialogFragment? }
            assertTrue("no purchase failure", Jobs.until(20000) { failure()?.dialog?.isShowing == true })
            assertTrue(main.supportFragmentManager.fragments.none { it.tag.orEmpty().startsWith("CongratsDialogFragment") })
        } finally {
            com.android.billingclient.api.StandInPlayStore.reset()
        }
    }

    /**
     * 7.1 and 7.2: a member without a Gold wallet taps the Goama page's
     * Gold checkout, taps Create on the create-Gold-wallet prompt that brings up, fills in the Gold
     * site's page and sees the wallet-created dialog; its Done (buy Gold) opens the Gold store with
     * the Gold bundles Play lists.
     */
    @Test
    fun memberWithoutGoldWalletCreatesOneOnTheGoldSiteAndSeesSuccess() {
        try {
            signInWithWebView("newbie@example.com")
            val main = goldCheckoutOnGoamaPage()
            val create = { main.supportFragmentManager.findFragmentByTag("CreateWalletMessageDialog")?.view?.findViewById<View>(R.id.btn_positive) }
            assertTrue("no create-wallet prompt", Jobs.until { create()?.isShown == true })
            create()!!.performClick()
            assertTrue("no wallet web flow", Jobs.until { shadowOf(main).peekNextStartedActivityForResult() != null })
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals("CreateGoldWallet", started.intent.getStringExtra(CortexWebViewActivity.EXTRA_WEBVIEW_FRAGMENT_IMPL))
            assertEquals(8000, started.requestCode)
            val web = AppStarter.start(started.intent, 3000).activity as CortexWebViewActivity
            val page = { Jobs.shown(web, com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment::class.java)?.webView }
            assertTrue(Jobs.until { shadowOf(page()).lastLoadedUrl?.endsWith("/wallet") == true })
            // The user fills in the page's form; the WebView posts it and follows the site's redirect.
            val form = java.net.URL(shadowOf(page()).lastLoadedUrl).openConnection() as java.net.HttpURLConnection
            form.instanceFollowRedirects = false
            form.requestMethod = "POST"
            form.doOutput = true
            android.webkit.CookieManager.getInstance().getCookie(form.url.toString())?.let { form.setRequestProperty("Cookie", it) }
            form.outputStream.use { it.write("name=Newbie&email=newbie%40example.com&currency=USD".toByteArray()) }
            assertEquals(303, form.responseCode)
            page()!!.loadUrl(java.net.URL(form.url, form.getHeaderField("Location")).toString())
            shadowOf(page()).webChromeClient.onProgressChanged(page(), 10)
            shadowOf(page()).webChromeClient.onProgressChanged(page(), 100)
            assertTrue("the web flow did not end", Jobs.until { web.isFinishing })
            assertEquals(8000, shadowOf(web).resultCode)
            shadowOf(main).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
            val done = { main.supportFragmentManager.findFragmentByTag("GoldWalletCreatedSuccessDialog")?.view?.findViewById<View>(R.id.btn_positive) }
            assertTrue("no wallet-created dialog", Jobs.until { done()?.isShown == true })
            done()!!.performClick()
            val store = { Jobs.shown(main, PurchaseGoldDialog::class.java)?.takeIf { it.dialog?.isShowing == true }?.view }
            assertTrue("no Gold bundles: ${store()?.let { Jobs.texts(it) }}", Jobs.until {
                store()?.findViewById<View>(R.id.razer_gold_bundles_container)?.isShown == true && Jobs.texts(store()!!).any { it.contains("100 Gold") }
            })
        } finally {
            StandInPlayStore.reset()
        }
    }
}
