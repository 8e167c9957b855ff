package com.tallavik.android.auth.model;

import android.content.Context;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Gives the screens the process-wide authentication model. The first call creates it with the
 * application context (AuthCore.init does this at start-up).
 */
public class ModelCache {
    private static ModelCache instance;

    private final Context mContext;

    private ModelCache(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ModelCache getInstance(Context context) {
        if (instance == null) {
            instance = new ModelCache(context);
        }
        return instance;
    }

    public SynapseAuthenticationModel getAuthenticationModel() {
        return CertAuthenticationModel.getInstance(mContext);
    }
}
