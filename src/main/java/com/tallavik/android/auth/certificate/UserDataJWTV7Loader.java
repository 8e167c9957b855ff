package com.tallavik.android.auth.certificate;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Loads the signed-in user's profile from the server (and stores it). The result is the UserDataV7,
 * or the exception that stopped the load.
 */
public class UserDataJWTV7Loader extends AsyncTaskLoader<Object> {

    public UserDataJWTV7Loader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        try {
            return CertAuthenticationModel.getInstance(getContext()).getAndSaveLoggedInUserData();
        } catch (Exception e) {
            return e;
        }
    }
}
