/*
 * Declares the methods a WebView page can call on the host through Android's JavascriptInterface
 * annotation: reading request names and a version code, starting named requests, sending
 * achievement events, reporting entry taps, showing dialogs, sharing text and closing the web
 * view.
 */
package com.daltanor.cortex.ui.goama

import android.webkit.JavascriptInterface

interface GoamaJsInterface {
    companion object {
        const val name = "Cortex"
    }

    @JavascriptInterface
    fun getRequestNameList(): String

    @JavascriptInterface
    fun getVersionCode(): Int

    @JavascriptInterface
    fun requestAsync(requestName: String): String

    /**
     * This overload carries request arguments as strings; the other covers calls that pass only a
     * request name.
     */
    @JavascriptInterface
    fun requestAsync(requestName: String, vararg args: String = arrayOf()): String

    @JavascriptInterface
    fun sendAchievementEvent(eventName: String, value: String)

    @JavascriptInterface
    fun dismissWebView()

    @JavascriptInterface
    fun eventActionFreeEntryTap()

    @JavascriptInterface
    fun eventActionGoldEntryTap()

    @JavascriptInterface
    fun eventActionSilverEntryTap()

    @JavascriptInterface
    fun eventActionTournamentEntered()

    @JavascriptInterface
    fun showEarnMoreSilverDialog()

    @JavascriptInterface
    fun showGenericDialog(
        title: String,
        message: String,
        buttonText: String
    )

    @JavascriptInterface
    fun showLoginReminderDialog()

    @JavascriptInterface
    fun showPurchaseCurrencyDialog()

    @JavascriptInterface
    fun showTournamentResultDialog(
        isWin: Boolean,
        rank: Int,
        prize: Int,
        prizeCurrency: String
    )

    @JavascriptInterface
    fun shareMessage(message: String)
}
