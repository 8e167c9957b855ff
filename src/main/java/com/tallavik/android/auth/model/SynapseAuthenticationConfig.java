package com.tallavik.android.auth.model;

import com.tallavik.android.core.SynapseSDK;

/**
 * Identity of the host app towards the account service. APP_CLIENT_ID is the OAuth client id read
 * by SynapseSDK from the application's manifest meta-data; it is filled when the authentication
 * model is created (AuthCore.init).
 */
public class SynapseAuthenticationConfig {
    public static String APP_CLIENT_ID;

    private SynapseAuthenticationConfig() {
    }

    static void load(SynapseSDK sdk) {
        APP_CLIENT_ID = sdk.GetOAuthClientId();
    }
}
