/*
 * Turns a JSON login reply into public fields and a few read-only values, and keeps the raw text
 * for getRawResponse. The constructor does all the work. Each known key is copied only when
 * present, so absent keys leave null, 0 or false. The second-factor keys are read in a fixed order
 * so that method and alt_method can route a contact value into phone or email. Any JSONException
 * stops parsing at that point: fields read earlier keep their values and later ones stay at their
 * defaults.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.models.AuthData;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILoginResponse extends CopResponse {
    /**
     * Set before parsing starts, so the original text is kept even when the JSON cannot be parsed.
     */
    private String mRawResponse;

    public String tos_session_token;
    public String tos_scope;
    public String razer_id;
    public String link_key;
    public String access_token;
    public String avatar;
    public String refresh_token;
    public String token_type;
    public long expires_in;
    public String scope;
    public String nickname;
    public String email;
    public String error;
    public String errorType;
    public AuthData authData;
    public String transactionId;
    public String authId;
    public boolean exists;

    public String methodType;
    public String method;
    public String phone;
    public String altMethodType;
    public String altMethod;

    @Override
    public String getRawResponse() {
        return mRawResponse;
    }

    /**
     * Filled from alt_auth_id and paired with generatedPhoneId from alt_transaction_id; both stay
     * null when those keys are absent.
     */
    private String generatedAuthId;
    private String generatedPhoneId;
    /**
     * Stays 0 when remaining_backup_codes is missing or cannot be read as an int.
     */
    private int remainingCodes;

    public String getGeneratedAuthId() {
        return generatedAuthId;
    }

    public String getGeneratedPhoneId() {
        return generatedPhoneId;
    }

    public int getRemainingCodes() {
        return remainingCodes;
    }

    public SSILoginResponse(String raw) {
        mRawResponse = raw;
        try {
            // Malformed JSON throws here, so no field is set and only the raw text is kept.
            JSONObject jObj = new JSONObject(raw);
            if( jObj.has("session_token")) {
                tos_session_token = jObj.getString("session_token");
            }
            if( jObj.has("tos_scope")) {
                tos_scope = jObj.getString("tos_scope");
            }
            if (jObj.has("email_exists")) {
                // A value that cannot be read as a boolean throws here, and the outer catch then
                // skips every later key.
                exists = jObj.getBoolean("email_exists");
            }
            if (jObj.has("error")) {
                error = jObj.getString("error");
            }
            if (jObj.has("error_type")) {
                errorType = jObj.getString("error_type");
            }
            if (jObj.has("razer_id")) {
                razer_id = jObj.getString("razer_id");
            }
            // Read after razer_id, so when a reply carries both keys the uuid value wins.
            if (jObj.has("uuid")) {
                razer_id = jObj.getString("uuid");
            }
            if (jObj.has("link_key")) {
                link_key = jObj.getString("link_key");
            }
            if (jObj.has("avatar")) {
                avatar = jObj.getString("avatar");
            }
            if (jObj.has("refresh_token")) {
                refresh_token = jObj.getString("refresh_token");
            }
            if (jObj.has("access_token")) {
                access_token = jObj.getString("access_token");
            }
            if (jObj.has("token_type")) {
                token_type = jObj.getString("token_type");
            }
            if (jObj.has("expires_in")) {
                expires_in = jObj.getLong("expires_in");
            }
            if (jObj.has("scope")) {
                scope = jObj.getString("scope");
            }
            if (jObj.has("nickname")) {
                nickname = jObj.getString("nickname");
            }
            if (jObj.has("email")) {
                email = jObj.getString("email");
            }

            if (jObj.has("transaction_id")) {
                transactionId = jObj.getString("transaction_id");
            }
            if (jObj.has("auth_id")) {
                authId = jObj.getString("auth_id");
            }
            //MethodType = phone, method = phone num
            if (jObj.has("method_type")) {
                // method_type must be read before method so the branch below can tell where the
                // method value belongs.
                methodType = jObj.getString("method_type");
            }
            if (jObj.has("method")) {
                // With method_type "phone" the value is copied to phone; with "authenticator" it
                // replaces any email read above. For example, method_type "authenticator" with
                // method "x" leaves email as "x".
                method = jObj.getString("method");
                if (methodType != null && methodType.equalsIgnoreCase("phone")) {
                    phone = method;
                } else if (methodType != null && methodType.equalsIgnoreCase("authenticator")) {
                    email = method;
                }
            }


            // Both alt keys are required. The alt value is routed the same way as method and,
            // being read last, replaces any phone or email that method set.
            if (jObj.has("alt_method_type") && jObj.has("alt_method")) {
                altMethodType = jObj.getString("alt_method_type");
                altMethod = jObj.getString("alt_method");
                if (altMethodType != null && altMethodType.equalsIgnoreCase("phone")) {
                    phone = altMethod;
                } else if (altMethodType != null && altMethodType.equalsIgnoreCase("authenticator")) {
                    email = altMethod;
                }

            }

            if (jObj.has("alt_transaction_id")) {
                generatedPhoneId = jObj.getString("alt_transaction_id");
            }

            if (jObj.has("alt_auth_id")) {
                generatedAuthId = jObj.getString("alt_auth_id");
            }

            if (jObj.has("remaining_backup_codes")) {
                // Its own try keeps a bad count from aborting the rest of the parse;
                // remainingCodes then stays 0.
                try {
                    remainingCodes = jObj.getInt("remaining_backup_codes");
                } catch (Exception exception) {
                    Log.e("exceptionCaught", "exception:" + exception.getMessage());
                }
            }


            System.out.print("");
        }catch (JSONException ex)
        {
            // Only logged, never rethrown, so callers must check fields for null rather than
            // expect an exception.
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }
    }
}
