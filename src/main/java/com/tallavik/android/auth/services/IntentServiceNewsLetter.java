/*
 * Downloads the newsletter list from the account API with the signed-in user's token, if any, and
 * turns each JSON element into a MarketingItem. The result is published in the static items field.
 * Listeners are told the run is over through a package-only broadcast, whether or not it worked.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.SynapseSDK;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Downloads the newsletters the user can subscribe to into items, then broadcasts
 * {@value #KEY_FILTER_COMPLETE}. items stays null when the download fails.
 */
public class IntentServiceNewsLetter extends IntentService {
    private static final String TAG = "IntentServiceNewsLetter";
    public static final String KEY_FILTER_COMPLETE = "com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE";

    /**
     * Replaced as a whole only after every element has parsed. A failed run keeps the previous
     * value, which is null before any success.
     */
    public static volatile ArrayList<MarketingItem> items;
    public static volatile boolean isRunning = false;

    public IntentServiceNewsLetter() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Lets other code see that a download is in progress.
        isRunning = true;
        try {
            String accessToken = CertAuthenticationModel.getInstance(this).getLoggedInAccessToken();
            String raw = ApiRequestHelper.rawGet(SynapseSDK.GetInstance().GetAccountApiUrl() + "/newsletters", 200, null, accessToken);
            JSONArray array = new JSONArray(raw);
            ArrayList<MarketingItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // One element that fails to parse aborts the whole run, so items never holds a
                // partial list.
                list.add(MarketingItem.fromJson(array.getJSONObject(i)));
            }
            items = list;
        } catch (Exception e) {
            Log.e(TAG, "Newsletters not downloaded", e);
        } finally {
            // Cleared in finally, so an exception cannot leave the flag stuck at true.
            isRunning = false;
            // Sent on success and on failure alike, so receivers should read items and not assume
            // it changed. setPackage keeps the broadcast inside this app.
            sendBroadcast(new Intent(KEY_FILTER_COMPLETE).setPackage(getPackageName()));
        }
    }
}
