package com.daltanor.cortex.jobs

import android.net.Uri
import app.rewards.EarnMoreSilverDialogFragment
import app.rewards.GoamaJsBridge
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.goama.GoamaFragment
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class GoamaJobsTest {

    /**
     * 5.9: the tournament link opens Goama's site (the stand-in the settings name) after the handshake; its page
     * offers the tournaments' Silver entry fees and its script (Robolectric's WebView runs none, so the test calls
     * the bridge the app registered, as the script does) asks the app for the fee: the guest confirms it in the
     * app's dialog and the site takes it from the Silver; a fee above the balance is refused with the app's
     * earn-more-Silver dialog.
     */
    @Test
    fun tournamentEntryFeeIsPaidWithSilverOrRefused() {
        Jobs.installWebView()
        Jobs.startAccepted()
        val main = Jobs.deepLink("nav=goama&tournament_id=goama-tournament-17")
        // The Goama site the app's settings name (the file the start put into the app).
        val site = java.util.Properties().apply { java.io.File(System.getProperty("start.settings")).reader().use { load(it) } }
            .getProperty("pref_goama_launch_url_override")
        val url = { Jobs.shown(main, GoamaFragment::class.java)?.webView?.let { shadowOf(it).lastLoadedUrl }.orEmpty() }
        assertTrue("no tournament page", Jobs.until { url().startsWith(site) })
        val goama = Jobs.shown(main, GoamaFragment::class.java)!!
        assertTrue(Jobs.texts(goama.requireView()).none { "Handshake ERROR" in it })
        // The debug panel (the handshake URL with the user's token) is not shown to the user.
        assertTrue(listOf(com.daltanor.cortex.R.id.tv_current_url, com.daltanor.cortex.R.id.tv_debug_info, com.daltanor.cortex.R.id.btn_show_debug)
            .none { goama.requireView().findViewById<android.view.View>(it).isShown })
        // The web view loads the page: the site takes the handshake token and offers the entry fees.
        val html = java.net.URL(url()).readText()
        val fee = { id: String -> Regex("id=\"$id\" data-fee=\"(\\d+)\"").find(html)!!.groupValues[1] }
        val cortex = shadowOf(goama.webView).getJavascriptInterface("Cortex") as GoamaJsBridge
        val answer = { uuid: String -> shadowOf(goama.webView).lastEvaluatedJavascript.orEmpty().takeIf { uuid in it } }
        val balance = {
            val id = cortex.requestAsync("AccountInfo")
            assertTrue("no account info", Jobs.until { answer(id) != null })
            Regex("\"silver_balance\":(\\d+)").find(answer(id)!!)!!.groupValues[1].toLong()
        }
        val before = balance()
        // Enter: the app asks the user to pay the fee.
        val enough = cortex.requestAsync("RedeemSilverPrompt", fee("goama-tournament-17"))
        val redeem = { Jobs.shown(main, TournamentRedeemDialog::class.java)?.btnRedeem }
        assertTrue("no entry fee dialog", Jobs.until { redeem()?.isShown == true && redeem()!!.isEnabled })
        redeem()!!.performClick()
        assertTrue("not confirmed to the page", Jobs.until { answer(enough)?.contains("\"is_confirmed\":true") == true })
        // Confirmed: the page posts the entry to its site, which takes the fee from the user's Silver.
        val entry = URI(url()).resolve("/goama/entry").toURL().openConnection() as HttpURLConnection
        entry.requestMethod = "POST"
        entry.doOutput = true
        val token = URLEncoder.encode(Uri.parse(url()).getQueryParameter("userid"), "UTF-8")
        entry.outputStream.use { it.write("userid=$token&tournament=goama-tournament-17".toByteArray()) }
        assertEquals(200, entry.responseCode)
        assertEquals(before - fee("goama-tournament-17").toLong(), balance())
        // A fee above the balance: the app refuses it to the page and offers ways to earn Silver.
        val tooMuch = cortex.requestAsync("RedeemSilverPrompt", fee("goama-tournament-18"))
        assertTrue("no earn-more dialog", Jobs.until { Jobs.shown(main, EarnMoreSilverDialogFragment::class.java)?.dialog?.isShowing == true })
        assertTrue("not refused to the page", Jobs.until { answer(tooMuch)?.contains("\"is_confirmed\":false") == true })
        assertEquals(before - fee("goama-tournament-17").toLong(), balance())
    }

    /**
     * A link to a game category opened over Goama's page replaces it in the back stack; Back re-creates the same
     * GoamaFragment's view, and the page is loaded again in the web view now on screen.
     */
    @Test
    fun goamaPageLoadsAgainAfterBackFromALinkedScreen() {
        Jobs.installWebView()
        Jobs.openInventory(Jobs.startAccepted())
        val main = Jobs.deepLink("nav=goama&tournament_id=goama-tournament-17")
        val shownUrl = { Jobs.shown(main, GoamaFragment::class.java)?.view?.takeIf { it.isShown }
            ?.findViewById<android.webkit.WebView>(com.daltanor.cortex.R.id.wv_webview)?.let { shadowOf(it).lastLoadedUrl }.orEmpty() }
        assertTrue("no Goama page", Jobs.until { shownUrl().isNotEmpty() })
        Jobs.deepLink("nav=game_category_detail&game_category_id=Racing")
        assertTrue("no category", Jobs.until { Jobs.shown(main, com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment::class.java)?.view?.isShown == true })
        Jobs.press(android.view.KeyEvent.KEYCODE_BACK)
        assertTrue("Goama's page not loaded again", Jobs.until { shownUrl().isNotEmpty() })
    }
}
