package com.daltanor.cortex.jobs

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.R
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView
import purchase.PurchaseGoldDialog

/** Jobs 7.1-7.3 (Gold): the app's own path against the Gold and GraphQL stand-ins; billing answers unpaid. */
@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class GoldJobsTest {

    /**
     * 7.1: "buy Gold" (dialog action 108) without a Gold wallet opens the wallet's web flow for
     * result 8000; the page's result 8000 brings up the wallet-created dialog.
     */
    @Test
    fun buyGoldWithoutWalletOpensWalletWebFlowThenSuccessDialog() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val main = Jobs.startAccepted()
        main.onDialogActionClicked(108, Bundle())
        assertTrue("no wallet web flow", Jobs.until { shadowOf(main).peekNextStartedActivityForResult() != null })
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(CortexWebViewActivity::class.java.name, started.intent.component?.className)
        assertEquals("CreateGoldWallet", started.intent.getStringExtra(CortexWebViewActivity.EXTRA_WEBVIEW_FRAGMENT_IMPL))
        assertEquals(8000, started.requestCode)
        shadowOf(main).receiveResult(started.intent, 8000, Intent())
        val success = { main.supportFragmentManager.findFragmentByTag("GoldWalletCreatedSuccessDialog") as DialogFragment? }
        assertTrue("no wallet-created dialog", Jobs.until { success()?.dialog?.isShowing == true })
    }

    /**
     * 7.2: buying Gold (action 108) with a Gold wallet opens the Gold store; its bundles need Google
     * Play's billing, which this host lacks, so the store shows its message instead of bundles.
     */
    @Test
    fun purchaseGoldOpensStoreDialog() {
        val main = Jobs.startAccepted()
        Jobs.signIn(main)
        main.onDialogActionClicked(108, Bundle())
        val store = { Jobs.shown(main, PurchaseGoldDialog::class.java)?.takeIf { it.dialog?.isShowing == true }?.view }
        assertTrue("no Gold store message", Jobs.until { store()?.findViewById<TextView>(R.id.tv_message_text)?.text?.toString() == "GooglePlayServiceNotAvailableException" })
        assertFalse(store()!!.findViewById<View>(R.id.razer_gold_bundles_container).isShown)
    }

    /**
     * 7.2: a Gold purchase Play holds for the member but never took payment for (no test registered it on the server):
     * when the app comes back to the front it has the purchase verified, the server refuses it, and the app shows the
     * purchase failure instead of crediting Gold.
     */
    @Test
    fun unpaidGoldPurchaseIsRefused() {
        val account = java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest("RZR_0100000000000001".toByteArray()))
            .toString(16).padStart(32, '0')
        val purchase = com.android.billingclient.api.Purchase("""{"orderId":"GPA.unpaid-1","productId":"gold_100","purchaseTime":1700000000000,""" +
            """"purchaseState":0,"purchaseToken":"unpaid-token-1","obfuscatedAccountId":"$account"}""", "c2lnbmF0dXJl")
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
     * 7.1: a member without a Gold wallet taps Create on the create-Gold-wallet prompt (what the Goama
     * page's Gold checkout asks for), fills in the Gold site's page, and sees the wallet-created dialog.
     */
    @Test
    fun memberWithoutGoldWalletCreatesOneOnTheGoldSiteAndSeesSuccess() {
        Jobs.installWebView()
        val main = Jobs.startAccepted()
        Jobs.signIn(main, "newbie@example.com")
        main.showCreateGoldWalletPrompt(null)
        val create = { main.supportFragmentManager.findFragmentByTag("CreateWalletMessageDialog")?.view?.findViewById<View>(R.id.btn_positive) }
        assertTrue(Jobs.until { create()?.isShown == true })
        create()!!.performClick()
        assertTrue("no wallet web flow", Jobs.until { shadowOf(main).peekNextStartedActivityForResult() != null })
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(8000, started.requestCode)
        val web = com.daltanor.cortex.start.AppStarter.start(started.intent, 3000).activity as CortexWebViewActivity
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
        assertTrue(Jobs.until { (main.supportFragmentManager.findFragmentByTag("GoldWalletCreatedSuccessDialog") as DialogFragment?)?.dialog?.isShowing == true })
    }
}
