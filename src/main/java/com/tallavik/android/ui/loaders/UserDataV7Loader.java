package com.tallavik.android.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Loads the signed-in user's profile. The behaviour (under {@value #KEY_BEHAVIOR} in the loader
 * arguments) picks the stored copy or a fresh read from the server. The result is the UserDataV7
 * or the exception that stopped the load.
 */
public class UserDataV7Loader extends AsyncTaskLoader<Object> {
    public static final String KEY_BEHAVIOR = "com.tallavik.cux.userdatav7loader.behavior";

    public enum UserDataLoaderBehavior {
        /**
         * The stored profile when there is one, else a read from the server.
         */
        CACHE_FIRST,
        /**
         * Always read from the server.
         */
        FORCE_REFRESH
    }

    private final UserDataLoaderBehavior mBehavior;

    public UserDataV7Loader(Context context, Bundle args) {
        super(context);
        UserDataLoaderBehavior behavior = args == null ? null : (UserDataLoaderBehavior) args.getSerializable(KEY_BEHAVIOR);
        mBehavior = behavior == null ? UserDataLoaderBehavior.CACHE_FIRST : behavior;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        try {
            CertAuthenticationModel model = CertAuthenticationModel.getInstance(getContext());
            if (mBehavior == UserDataLoaderBehavior.CACHE_FIRST && model.getCachedLoggedInUserData() != null) {
                return model.getCachedLoggedInUserData();
            }
            return model.getAndSaveLoggedInUserData();
        } catch (Exception e) {
            return e;
        }
    }
}
