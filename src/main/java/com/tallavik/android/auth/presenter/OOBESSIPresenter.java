/*
 * Abstract base for signing in through third-party providers. The constructor reads which
 * providers are configured. For Twitch, an OAuth implicit-grant page runs in a WebView, and the
 * access token is captured from the redirect URL. handleSSI then starts a background login, and
 * consumeSSIResult maps the outcome to view callbacks. When the server requires terms of service,
 * the session token is stored and onTOSAccepted resumes the same session through
 * loginWithThirdParyProviderResume. Subclasses supply the Facebook and Google mechanics, the
 * activity lifecycle hooks and clearDefaults.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

public abstract class OOBESSIPresenter extends OOBECommonPresenter {
    private static final String TAG = "OOBESSIPresenter";
    int googleRetries;
    protected String twitchId;
    private boolean firstRun = true;
    private int RC_SIGN_IN = 33;
    /**
     * Set together by handleSSI on each sign-in attempt.
     */
    private String mLastSSIProvider;
    private String mLastSSIAccessToken;
    //third party
    private boolean mHasFacebook;
    private boolean mHasGoogle;
    private boolean mHasQQ;
    private boolean mHasTwitch;
    /**
     * Taken from RequiresTOSException in consumeSSIResult and sent back by onTOSAccepted to resume
     * the interrupted sign-in; it is null until such an exception has arrived.
     */
    private String mTosSessionToken;
    private String mTosScope;

    /**
     * Both session and persistent WebView cookies are removed; any exception from CookieManager is
     * logged and swallowed.
     */
    private void clearCookies()
    {
        try {
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        }
        catch (Exception ex)
        {
            Log.e(TAG, Log.getStackTraceString(ex));
            Log.e("exception", "ExceptionCaught:" + ex.getMessage());
        }
    }

    /**
     * Called on every error path of consumeSSIResult, before the view is told of the failure.
     */
    protected abstract void clearDefaults();
    public abstract boolean startFacebookLogin();
    protected abstract void loginGoogle();
    protected abstract void extractGoogleToken();

    private OOBEiSSIView getSSILoginView()
    {
        return (OOBEiSSIView)mView;
    }

    //region constructors
    public OOBESSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);

        // Rejected at construction, so any view that passes this check is a StatefulBaseActivity.
        if (!(view instanceof StatefulBaseActivity))
        {
            throw new CustomRuntimeException("View should be StatefulBaseActivity");
        }
        ConfigurationHelper configuration = ConfigurationHelper.getInstance(context);
        // A provider counts as available only when its configuration string is non-empty. The
        // Twitch id is also kept, because it goes into the authorize URL.
        mHasFacebook = !android.text.TextUtils.isEmpty(configuration.getString("KEY_STRING_FACEBOOK_ID"));
        mHasGoogle = !android.text.TextUtils.isEmpty(configuration.getString("KEY_STRING_GOOGLE_ID"));
        twitchId = configuration.getString("KEY_STRING_TWITCH_ID");
        mHasTwitch = !android.text.TextUtils.isEmpty(twitchId);
    }
    //endregion


    @Override
    public abstract void onCreate();

    //region activityOverrides
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    //endregion

    //region ContinueCommands
    @Override
    public void onTOSAccepted() {
        // Resumes with the stored session token plus the base class's read and consent tokens.
        loginWithThirdParyProviderResume(mTosSessionToken, mReadToken, mConsentToken);
    }

    public void loginWithThirdParyProvider(String accessToken, String provider)
    {
        // Captured as final locals so the anonymous task can use them on the background thread.
        final String thisMachineId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String clientId = SynapseAuthenticationConfig.APP_CLIENT_ID;

        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (isCancelled())
                    return;
                if (!canActivityAcceptUIChanges())
                    return;

                consumeSSIResult(o);
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();

            }

            @Override
            protected Object doInBackground(String... params) {

                try {
                    // The last argument is passed as null. Cached model data is cleared only after
                    // a successful login, before the credential is saved. Any failure is returned
                    // as the result object.
                    SSILoginResponse loginResponse =  ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdParty(accessToken, provider, clientId, thisMachineId, null);
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    return getAndSaveUserCredential(loginResponse.authData, null);
                }
                catch (Exception ex)
                {
                    Log.e(TAG, Log.getStackTraceString(ex));
                    return ex;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loginWithThirdParyProviderResume(String session_token, String read_token, String consent_token)
    {
        // Mirrors loginWithThirdParyProvider, but continues an existing server session through
        // loginWithThirdPartyResume instead of presenting a provider token.
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (isCancelled())
                    return;
                if (!canActivityAcceptUIChanges())
                    return;

                consumeSSIResult(o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }

            @Override
            protected Object doInBackground(String... params) {

                try {
                    SSILoginResponse loginResponse =  ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdPartyResume(session_token, read_token, consent_token);
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    return getAndSaveUserCredential(loginResponse.authData, null);
                }
                catch (Exception ex)
                {
                    Log.e(TAG, Log.getStackTraceString(ex));
                    return ex;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Branches are tested in order and each one consumes the result by returning null. A value
     * matching no branch is returned unchanged, and the AsyncTask callbacks here ignore that
     * return value.
     */
    protected Object consumeSSIResult(Object o)
    {
        // errors
        if (o instanceof CopException || o instanceof InvalidTokenException || o instanceof InvalidAccessTokenException ||
                o instanceof GeneralSecurityException || o instanceof NotLoggedInException || o instanceof InterruptedException) {
            String message = ((Exception) o).getMessage();
            // A message containing "unverified account" gets its own callback; a null message
            // falls through to the general failure with null.
            if (message != null && message.contains("unverified account"))
            {
                clearDefaults();
                getSSILoginView().onSSIFailedUnverifiedProvider();
                return null;
            }

            clearDefaults();
            getSSILoginView().onSSIFailedGeneral(message);
            return  null;
        }
        // get tos session
        else if (o instanceof RequiresTOSException)
        {
            // Both the session token and the scope are kept for the resume path.
            mTosSessionToken = ((RequiresTOSException)o).tosOauth2session_token;
            mTosScope = ((RequiresTOSException)o).tosScope;

            if (getTOSCommonView().handleTosAutomatically())
                startTOSFlow((Activity)mContext);
            else
                getTOSCommonView().onShowTos(mTosSessionToken);
            return null;
        }
        // 2fa
        else if (o instanceof Requires2FaException) {
            getTOSCommonView().onTFARequired((Requires2FaException) o);
            return  null;
        }
        // check netwrok
        else if (o instanceof IOException) {
            getTOSCommonView().onNoNetwork();
            return null;
        }
        // For ssi link
        else if (o instanceof SSIConflictException)
        {
            SSIConflictException ssiex = (SSIConflictException) o;
            // Passes the conflict's link key and account details to the view, so the user can
            // decide how to link the accounts.
            getSSILoginView().onSSIConflict(ssiex.link_key, ssiex.email, ssiex.razer_id, ssiex.avatar);
            return null;
        }
        else if (o instanceof ConflictWithAccountManagerStorageException)
        {
            getSSILoginView().onSSIFailedGeneral(String.format("Unable to access Acme account - incompatible with %1$s", getAuthenticatorPackageLabel()));
            return null;
        }

        else if (o instanceof Boolean)
        {
            getSSILoginView().onSSISuccess();
            return null;
        }

        return o;
    }
    //endregion

    //region TwitchLoginHelper
    public boolean startTwitchLogin(final WebView loginWebView) {
        // Fails fast when no Twitch id was configured, before the view or WebView is touched.
        if (!mHasTwitch)
            throw new CustomRuntimeException("You have not passed Twitch id to to Mobile kit. call IntentFactory.setAppInfo(...)");

        getSSILoginView().onTwitchStart();

        loginWebView.getSettings().setJavaScriptEnabled(true);

        String manufacturer = Build.MANUFACTURER;

        // Loads a blank page first so nothing from an earlier attempt stays visible.
        loginWebView.loadUrl("about:blank");

        // On devices whose manufacturer string matches a fixed substring, the page opens fully
        // zoomed out with a wide viewport.
        if (manufacturer != null && manufacturer.toLowerCase().contains("razer")) {
            loginWebView.setInitialScale(1);
            loginWebView.getSettings().setLoadWithOverviewMode(true);
            loginWebView.getSettings().setUseWideViewPort(true);
        }

        loginWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Skipping the cache and clearing history makes each attempt load a fresh authorize page.
        loginWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        loginWebView.clearHistory();


        String redirect = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_SSI_CALLBACK") + "?provider=twitch";
        String language = Locale.getDefault().getISO3Language();
        // Only Chinese gets a region suffix: Locale zh_TW gives "zh-tw", while en_US gives just
        // "en".
        language = Locale.getDefault().getLanguage();
        if (language != null && language.toLowerCase().equals("zh"))
            language += "-" + Locale.getDefault().getCountry().toLowerCase();


        // response_type=token asks for an implicit grant, so the access token comes back in the
        // redirect URL's fragment and not through a code exchange.
        String url = "https://api.twitch.tv/kraken/oauth2/authorize?response_type=token&client_id="+twitchId+"&redirect_uri="+redirect+"&scope=user_read&lang=" + language;

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Uri puts the fragment outside the query, so "#" becomes "&". For example,
                // "...callback?provider=twitch#access_token=abc&scope=user_read" becomes
                // "...?provider=twitch&access_token=abc&scope=user_read", which getQueryParameter
                // can read.
                url = url.replace("#", "&");

                Uri uri = Uri.parse(url);
                // Once the callback carries a token, the WebView is hidden and the server sign-in
                // starts; the page is then blanked so the token URL does not stay loaded.
                if (url.contains("thirdparty_callback") && url.contains("access_token")) {
                    loginWebView.setVisibility(View.GONE);

                    String token = uri.getQueryParameter("access_token");
                    handleTwitch(token);
                    loginWebView.loadUrl("about:blank");
                } else if (uri.isHierarchical() && uri.getQueryParameter("error") != null) {
                    loginWebView.loadUrl("about:blank");
                    loginWebView.setVisibility(View.GONE);
                    getSSILoginView().onSSIFailedToGetTwitchAccount();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                Uri uri = Uri.parse(url);
                // On the callback URL, an error hides the WebView and reports failure. Otherwise
                // the callback is blocked unless it carries access_token, and letting it load is
                // what allows onPageStarted to see the token.
                if (uri.getHost() != null && uri.getHost().contains("razer") && url.contains("thirdparty_callback")) {
                    if(uri.getQueryParameter("error") != null) {
                        loginWebView.loadUrl("about:blank");
                        loginWebView.setVisibility(View.GONE);
                        getSSILoginView().onSSIFailedToGetTwitchAccount();
                        return false;
                    } else {
                        return !url.contains("access_token");
                    }
                }
                // Password-reset and legal pages open in an external app through ACTION_VIEW. If
                // no activity can handle it, the exception is logged. The WebView is hidden either
                // way, and true stops it loading the page itself.
                if (url.contains("password_resets") || url.contains("page=terms_of_service") || url.contains("terms-of-service") ||
                        url.contains("page=privacy_policy") || url.contains("privacy-policy")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception ex) {
                        Log.e(TAG, Log.getStackTraceString(ex));
                    }
                    loginWebView.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        };

        // The client is attached before loading the URL so that the first navigation is already
        // observed.
        loginWebView.setWebViewClient(client);
        loginWebView.loadUrl(url);
        return true;
    }

    public boolean startGoogleLogin()
    {
        // Same fail-fast guard as for Twitch, based on the configured Google id.
        if (!mHasGoogle)
            throw new CustomRuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        getSSILoginView().onGoogleStart();
        loginGoogle();
        return true;
    }
    //endregion

    //region SSIHandlers

    private void handleFacebook(String id) {
        handleSSI("facebook", id);
    }

    private void handleGoogle(String id) {
        handleSSI("google", id);
    }

    private void handleTwitch(String token) {
        handleSSI("twitch", token);
    }

    private void handleSSI(String platform, String accessToken) {
        // Records the sign-in start time, remembers the provider and token, and then starts the
        // background login.
        lastSigninExecute = System.currentTimeMillis();

        mLastSSIAccessToken = accessToken;
        mLastSSIProvider = platform;

        loginWithThirdParyProvider(accessToken, platform);

    }


    //endregion
}
