/*
 * Declares the calls a page's JavaScript can make into the app once an implementation is added to
 * a WebView: closing the view, reporting entry taps, showing dialogs, sharing text, sending
 * achievement events and exchanging request strings. Only methods carrying the JavascriptInterface
 * annotation are reachable from the page.
 */
package app.rewards;

import android.webkit.JavascriptInterface;

public interface GoamaJsBridge {
    @JavascriptInterface
    void dismissWebView();

    @JavascriptInterface
    void eventActionFreeEntryTap();

    @JavascriptInterface
    void eventActionGoldEntryTap();

    @JavascriptInterface
    void eventActionSilverEntryTap();

    @JavascriptInterface
    void eventActionTournamentEntered();

    @JavascriptInterface
    String getRequestNameList();

    @JavascriptInterface
    int getVersionCode();

    /**
     * Both requestAsync overloads take a request string and return a string to the page; the
     * second adds variable arguments.
     */
    @JavascriptInterface
    String requestAsync(String request);

    @JavascriptInterface
    String requestAsync(String request, String... args);

    @JavascriptInterface
    void sendAchievementEvent(String event, String data);

    @JavascriptInterface
    void shareMessage(String message);

    @JavascriptInterface
    void showEarnMoreSilverDialog();

    @JavascriptInterface
    void showGenericDialog(String title, String message, String buttonLabel);

    @JavascriptInterface
    void showLoginReminderDialog();

    @JavascriptInterface
    void showPurchaseCurrencyDialog();

    @JavascriptInterface
    void showTournamentResultDialog(boolean success, int rank, int score, String message);
}
