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
     * 7.2: the purchase (action 109) opens the Gold store; BillingViewModel asks the Gold stand-in for
     * the wallet first, and a user without one gets the store's message instead of bundles.
     */
    @Test
    fun purchaseGoldOpensStoreDialog() {
        val main = Jobs.startAccepted()
        main.onDialogActionClicked(109, Bundle())
        val store = { Jobs.shown(main, PurchaseGoldDialog::class.java)?.takeIf { it.dialog?.isShowing == true }?.view }
        assertTrue("no Gold store message", Jobs.until { store()?.findViewById<TextView>(R.id.tv_message_text)?.text?.startsWith("Gold wallet not created") == true })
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
}
