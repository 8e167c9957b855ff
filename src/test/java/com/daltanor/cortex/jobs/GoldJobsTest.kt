package com.daltanor.cortex.jobs

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import org.junit.Assert.assertEquals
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
        Jobs.settle(2000)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(CortexWebViewActivity::class.java.name, started.intent.component?.className)
        assertEquals(8000, started.requestCode)
        shadowOf(main).receiveResult(started.intent, 8000, Intent())
        Jobs.settle(1000)
        val success = main.supportFragmentManager.findFragmentByTag("GoldWalletCreatedSuccessDialog")
        assertNotNull("no wallet-created dialog", success)
        println("GOLD success " + success!!.javaClass.name)
    }

    /** 7.2: with a wallet the purchase (action 109) opens the Gold store; the billing stand-in offers no SKU. */
    @Test
    fun purchaseGoldOpensStoreDialog() {
        val main = Jobs.startAccepted()
        main.onDialogActionClicked(109, Bundle())
        Jobs.settle(2000)
        val store = Jobs.shown(main, PurchaseGoldDialog::class.java)
        assertNotNull("no Gold store", store)
        assertTrue(store!!.dialog!!.isShowing)
        println("PURCHASE VIEW\n" + AppStarter.dump(store.requireView()))
    }
}
