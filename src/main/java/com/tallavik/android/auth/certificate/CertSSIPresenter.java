package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.presenter.OOBESSIPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;

/**
 * Base of the certificate-storing third-party presenters. It reads which providers are configured
 * and turns a provider token into a sign-in; each subclass adds one provider's own SDK.
 */
public abstract class CertSSIPresenter extends OOBESSIPresenter {
    protected boolean mHasFacebook;
    protected boolean mHasGoogle;
    protected boolean mHasWechat;
    /**
     * True until the first provider connection of this presenter.
     */
    protected boolean firstRun = true;

    public CertSSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        ConfigurationHelper configuration = ConfigurationHelper.getInstance(context);
        mHasFacebook = !TextUtils.isEmpty(configuration.getString("KEY_STRING_FACEBOOK_ID"));
        mHasGoogle = !TextUtils.isEmpty(configuration.getString("KEY_STRING_GOOGLE_ID"));
        mHasWechat = !TextUtils.isEmpty(configuration.getString("KEY_STRING_WECHAT_ID"));
    }

    protected OOBEiSSIView getSSILoginView() {
        return (OOBEiSSIView) mView;
    }

    /**
     * Signs in with a provider token, e.g. handleSSI("google", idToken).
     */
    protected void handleSSI(String platform, String token) {
        lastSigninExecute = System.currentTimeMillis();
        loginWithThirdParyProvider(token, platform);
    }

    protected void handleFacebook(String token) {
        handleSSI("facebook", token);
    }

    /**
     * Forgets the provider session so the next attempt can pick another account; subclasses add
     * their SDK's sign-out.
     */
    @Override
    protected void clearDefaults() {
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            // no WebView on this device
        }
    }

    @Override
    public boolean startFacebookLogin() {
        throw new CustomRuntimeException("Facebook sign-in is not handled by " + getClass().getSimpleName());
    }

    @Override
    protected void loginGoogle() {
        throw new CustomRuntimeException("Google sign-in is not handled by " + getClass().getSimpleName());
    }

    @Override
    protected void extractGoogleToken() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
