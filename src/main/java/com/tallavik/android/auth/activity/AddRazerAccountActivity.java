/*
 * Connects the account manager's add-account request to the app's sign-in screen. onCreate takes
 * the authenticator response from the intent and starts the sign-in screen for a result.
 * onActivityResult checks the certificate model. It answers the response with the signed-in
 * account's name and type, or with a cancel error. It then finishes, passing on the sign-in
 * screen's result code.
 */
package com.tallavik.android.auth.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.base.IntentFactory;

/**
 * Opened by the system when the user adds an account of this type in Settings › Accounts. It runs
 * the app's sign-in screen and reports the signed-in account, or the cancellation, to the account
 * manager.
 */
public class AddRazerAccountActivity extends Activity {
    private static final int REQUEST_SIGN_IN = 1;

    private AccountAuthenticatorResponse mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response is absent when the activity is opened by other means; then only the result
        // code is passed back.
        mResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mResponse != null) {
            // Tells the account manager the request is being handled, so it waits for onResult or
            // onError.
            mResponse.onRequestContinued();
        }
        if (savedInstanceState == null) {
            // Only on first creation; after a recreation the sign-in screen is already open and
            // its result comes to the new instance.
            startActivityForResult(IntentFactory.createStartIntent(this), REQUEST_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(this);
        if (mResponse != null) {
            if (model.isLoggedIn()) {
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, model.getLoggedInAccountName());
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, CommonConstants.getAccountTypeCert(this));
                mResponse.onResult(result);
            } else {
                mResponse.onError(AccountManager.ERROR_CODE_CANCELED, "Sign-in cancelled");
            }
            // Cleared so the response is answered at most once.
            mResponse = null;
        }
        setResult(resultCode);
        finish();
    }
}
