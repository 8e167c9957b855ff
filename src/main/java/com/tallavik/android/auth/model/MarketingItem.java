/*
 * Models one newsletter opt-in entry parsed from the account API's JSON, sends the user's
 * selection with the signed-in access token, and records in the library's preferences whether the
 * opt-in screen was shown.
 */
package com.tallavik.android.auth.model;

import android.content.Context;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SynapseSDK;

import org.json.JSONObject;

/**
 * One newsletter the user can opt in to, as listed by the account API's /newsletters.
 */
public class MarketingItem {
    public static final String KEY_MARKETING_SHOWN = "KEY_BOOLEAN_MARKETING_HAS_BEEN_SHOWN";

    public String id;
    public String title;
    public String description;
    public boolean checked;

    public MarketingItem(String id, String title, String description, boolean checked) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.checked = checked;
    }

    public static MarketingItem fromJson(JSONObject json) {
        // Missing fields give empty strings; checked is true for "checked":1 or "checked":true,
        // and false when the field is absent.
        return new MarketingItem(json.optString("id"), json.optString("title"), json.optString("description"),
                json.optInt("checked", 0) == 1 || json.optBoolean("checked", false));
    }

    /**
     * Sends the user's choices, {"apps":[{"app_name":id,"check":1|0},...]}; true when the server
     * stored them.
     */
    public static boolean saveNewsLetterSelection(Context context, JSONObject selection) throws Exception {
        String accessToken = CertAuthenticationModel.getInstance(context).getLoggedInAccessToken();
        // Without a signed-in user no request is sent.
        if (accessToken == null) {
            throw new NotLoggedInException();
        }
        String raw = ApiRequestHelper.rawJsonPost(SynapseSDK.GetInstance().GetAccountApiUrl() + "/newsletters", 200,
                selection, accessToken);
        // A reply without a "success" field counts as stored; a reply that is not JSON throws
        // JSONException.
        return new JSONObject(raw).optBoolean("success", true);
    }

    public static void setMarketingHasBeenShown(Context context, boolean shown) {
        // apply() writes to disk in the background, so the flag is readable at once but may not
        // yet be saved.
        ConfigurationHelper.getInstance(context).getPreferences().edit().putBoolean(KEY_MARKETING_SHOWN, shown).apply();
    }
}
