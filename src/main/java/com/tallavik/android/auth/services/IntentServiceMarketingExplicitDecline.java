/*
 * Records on the device that the marketing question was answered. Then, if a user is signed in, it
 * posts an empty JSON object to the account API's newsletter decline endpoint. Every failure is
 * only logged.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.SynapseSDK;

import org.json.JSONObject;

/**
 * Records that the user declined all marketing email, and that the question was asked.
 */
public class IntentServiceMarketingExplicitDecline extends IntentService {
    private static final String TAG = "MarketingDecline";

    public IntentServiceMarketingExplicitDecline() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This is set before any network work, so the question counts as shown even when there is
        // no token or the post fails.
        MarketingItem.setMarketingHasBeenShown(this, true);
        try {
            String accessToken = CertAuthenticationModel.getInstance(this).getLoggedInAccessToken();
            // Without a signed-in user there is nothing to send.
            if (accessToken == null) {
                return;
            }
            // Any status other than 200 throws and ends up in the log below.
            ApiRequestHelper.rawJsonPost(SynapseSDK.GetInstance().GetAccountApiUrl() + "/newsletters/decline", 200,
                    new JSONObject(), accessToken);
        } catch (Exception e) {
            Log.e(TAG, "Decline not sent", e);
        }
    }
}
