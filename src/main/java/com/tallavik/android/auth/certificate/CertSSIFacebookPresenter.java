/*
 * Adds Facebook sign-in on top of the shared SSI presenter. When the presenter has Facebook
 * configured, onCreate registers a LoginManager callback, and onActivityResult forwards activity
 * results to it so that callback fires. A successful login passes the access token to
 * handleFacebook; a cancel or an error is reported to the SSI or TOS view. startFacebookLogin
 * reuses an existing access token or opens the Facebook login with email and public profile read
 * permissions, and clearDefaults also logs out of Facebook.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.tallavik.android.auth.view.OOBEiSSIView;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class CertSSIFacebookPresenter extends CertSSIPresenter {
    private static final String TAG = "fbpresenter";

    private CallbackManager facebookCallbackManager;

    public CertSSIFacebookPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
    }
    
    @Override
    protected void clearDefaults() {
        super.clearDefaults();
        try {
            // A logout failure is only logged, so the base class's clearing still counts as done.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback manager exists only if onCreate ran with Facebook configured.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mHasFacebook) {
            facebookCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    getSSILoginView().onSSIFailedUserDeclined();
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("ssi", "facebook error:" + error.getMessage());
                    // Errors whose message contains "connect failed" are shown as no network;
                    // every other error is reported as the app not being published.
                    if (error.getMessage().contains("connect failed"))
                        getTOSCommonView().onNoNetwork();
                    else
                        getSSILoginView().onSSIFailedFacebookAppNotPublishedPublicly();
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.print("");
                    Log.d("ssi", "facebook randomToken:" + loginResult.getAccessToken().toString());
                    handleFacebook(loginResult.getAccessToken().getToken());
                }
            });
        }
    }

    public boolean startFacebookLogin() {
        if (mHasFacebook) {
            getSSILoginView().onFacebookStart();
            // An existing token skips the Facebook login screen and goes straight to
            // handleFacebook.
            if (AccessToken.getCurrentAccessToken() != null)
                handleFacebook(AccessToken.getCurrentAccessToken().getToken());
            else
                LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("email", "public_profile"));
            return true;
        }else throw new RuntimeException("You have not passed Facebook id to to Mobile kit. call IntentFactory.setAppInfo(...)");
    }
}
