package com.tallavik.android.core.cop;

import android.os.Build;

import com.tallavik.android.core.SynapseSDK;

import okhttp3.Request;

/**
 * Base of the OAuth token requests. URL is the OAuth server from SynapseSDK.
 */
public class OAuthRequest {

    protected static String URL = SynapseSDK.GetInstance().GetOAuthUrl();

    /**
     * A request builder with the headers every account request carries.
     */
    public static Request.Builder createRequestBuilder() {
        URL = SynapseSDK.GetInstance().GetOAuthUrl();
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", SynapseSDK.GetInstance().GetUserAgent());
        return builder;
    }

    /**
     * Name of this device as shown in the account's device list, e.g. "Acme Phone 2".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return (manufacturer + " " + model).trim();
    }
}
