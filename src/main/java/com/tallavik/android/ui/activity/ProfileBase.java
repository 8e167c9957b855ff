package com.tallavik.android.ui.activity;

import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;

/**
 * Base of the profile screens (profile navigation and account). Subclasses choose whether they
 * follow account events over the pub/sub socket and whether their WebView gets the user's web
 * session cookie.
 */
public abstract class ProfileBase extends BaseActivity {
    private static final String TAG = "ProfileBase";

    /**
     * Whether the screen listens for email verification and profile changes pushed by the
     * server.
     */
    protected boolean requiresProfilePubsub() {
        return true;
    }

    /**
     * Whether the screen's WebView is signed in to the account website.
     */
    protected boolean requiresRazerIdWebCookieInjection() {
        return false;
    }

    /**
     * Sets the signed-in user's web session cookie for the screen's WebView, when the screen asks
     * for it and the user is signed in.
     */
    protected void injectNewCookies() {
        if (!requiresRazerIdWebCookieInjection() || webView == null) {
            return;
        }
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(this);
        if (!model.isLoggedIn()) {
            return;
        }
        model.injectCookiesToWebview(webView, new SynapseAuthenticationModel.CompleteListener() {
            @Override
            public void onComplete(String result) {
                Log.d(TAG, "web session cookie set");
            }

            @Override
            public void failed(Exception e) {
                Log.e(TAG, "web session cookie not set", e);
            }
        });
    }

    public void close() {
        finish();
    }
}
