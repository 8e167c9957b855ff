package com.tallavik.android.auth.certificate;

import android.content.Context;

import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;

/**
 * Sign-up that ends with the new user's device certificate stored (as every certificate sign-in
 * does) and records how the account was made.
 */
public class CertCreateAccountPresenter extends OOBECreateAccountPresenter {

    public CertCreateAccountPresenter(Context context, OOBEiCreateAccountView view) {
        super(context, view);
    }

    @Override
    protected void signUp(String email, String password, String razerId, String readToken, String consentToken) throws Exception {
        super.signUp(email, password, razerId, readToken, consentToken);
        ConfigurationHelper.getInstance(mContext).getPreferences().edit()
                .putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNUP.toString()).commit();
    }
}
