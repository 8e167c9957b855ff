/*
 * Uploads the bitmap through CertAuthenticationModel in the background. Failures come back as the
 * result, not thrown, so the caller must check whether the result is an Exception.
 */
package com.tallavik.android.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Uploads a new profile picture. The result is the reread UserDataV7, or the exception.
 */
public class SetProfilePictureLoader extends AsyncTaskLoader<Object> {
    private final Bitmap mPicture;

    public SetProfilePictureLoader(Context context, Bitmap picture) {
        super(context);
        mPicture = picture;
    }

    @Override
    protected void onStartLoading() {
        // Each start begins a load, because this loader keeps no result of its own to deliver.
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        if (mPicture == null) {
            // A null bitmap gives this exception without any call to the model.
            return new IllegalArgumentException("No picture");
        }
        try {
            return CertAuthenticationModel.getInstance(getContext()).updateAvatar(mPicture);
        } catch (Exception e) {
            return e;
        }
    }
}
