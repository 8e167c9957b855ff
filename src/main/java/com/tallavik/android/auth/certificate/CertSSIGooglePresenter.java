/*
 * Adds Google sign-in on top of the shared SSI presenter. When Google is configured, onCreate
 * builds a GoogleApiClient that asks for profile, email, id and an ID token for the configured web
 * client ID. onStart and onStop connect and disconnect it. startGoogleLogin opens the sign-in
 * activity, and onActivityResult hands a result with the matching request code to
 * extractGoogleToken. That method retries some failures and otherwise passes the ID token to the
 * view, or to handleSSI if the view does not take it.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;

public class CertSSIGooglePresenter extends CertSSIPresenter {
    /**
     * This request code is how onActivityResult recognises the sign-in result.
     */
    private int RC_SIGN_IN = 33;
    private static final String TAG = "fbpresenter";
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInAccount lastGoogleAccount;
    /**
     * Counts relaunches of the sign-in activity; it is reset to 0 on success or on a reported
     * failure.
     */
    private int googleRetries;

    public CertSSIGooglePresenter(Context context, OOBEiSSIView view) {
        super(context, view);
    }

    /**
     * An INTERNAL_ERROR relaunches sign-in while googleRetries is 0 or 1. A third one falls
     * through to the account check, which relaunches once only if no last account was known before
     * this failure but one is known now. For example: a non-internal failure with
     * lastGoogleAccount null and a signed-in account now found relaunches; the next failure has
     * retry true and reports onSSIFailedToGetGoogleAccount.
     */
    private void extractGoogleToken(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String randomToken = acct.getIdToken();
            googleRetries = 0;
            handleGoogle(randomToken);
        } else {
            // retry must be computed before lastGoogleAccount is refreshed on the next line,
            // because it records whether an account was known before this failure.
            boolean retry = lastGoogleAccount != null;
            lastGoogleAccount = GoogleSignIn.getLastSignedInAccount(mContext);
            if (result.getStatus() != null && result.getStatus().getStatusCode() == CommonStatusCodes.INTERNAL_ERROR && googleRetries < 2) {
                googleRetries++;
                loginGoogle();
            } else {
                if (!retry && lastGoogleAccount != null) {
                    googleRetries++;
                    loginGoogle();
                } else {
                    googleRetries = 0;
                    getSSILoginView().onSSIFailedToGetGoogleAccount();
                }
            }

        }
    }

    private void handleGoogle(String token) {
        // The view returns true if it takes over the token itself; otherwise the token goes to
        // handleSSI with the provider "google".
        if (!getSSILoginView().onSSITokenAquired("google", token))
            handleSSI("google", token);
    }

    @Override
    protected void clearDefaults() {
        super.clearDefaults();
        try {
            // When Google is not configured, mGoogleApiClient is null, and the resulting exception
            // is caught and logged here.
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    protected void loginGoogle() {// start google login activity
        // mContext must be an Activity, and the result comes back through onActivityResult with
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        ((Activity) mContext).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here, after super has seen them.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            extractGoogleToken(result);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mHasGoogle) {
            // The ID token is requested for this client ID, so the token sent on is meant for that
            // client.
            String webclientID = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID");

            // Configure google signin
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestId()
                    .requestIdToken(webclientID)
                    .build();

            // Create Google API client; on the first connection the default account is cleared
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.e("googleAccount", "onConnected");
                            // firstRun limits this to the first connection. It also records
                            // lastGoogleAccount, which extractGoogleToken later compares to decide
                            // on its one extra retry.
                            if (firstRun) {
                                mGoogleApiClient.clearDefaultAccountAndReconnect();
                                Log.e("googleAccount", "firstRun");
                                firstRun = false;
                                lastGoogleAccount = GoogleSignIn.getLastSignedInAccount(mContext);
                                Log.e("googleAccount", "firstRun:" + (lastGoogleAccount != null ? lastGoogleAccount.getId() : "null"));
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.e("googleAccount", "onConnectionSuspended:" + cause);
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is null when Google is not configured, so connect and disconnect are skipped.
        if (mGoogleApiClient == null) return;
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient == null) return;
        mGoogleApiClient.disconnect();
    }

    /**
     * Calling this without Google configured throws instead of returning false.
     */
    public boolean startGoogleLogin() {
        if (mHasGoogle) {
            getSSILoginView().onGoogleStart();
            loginGoogle();
            return true;
        }else throw new RuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");
    }
}
