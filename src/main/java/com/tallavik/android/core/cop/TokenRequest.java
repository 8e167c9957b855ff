/*
 * Builds form-encoded OAuth token requests for URL + "/token", either a password grant from uuid
 * and token or a bearer assertion from a code. Execute sends the request through HttpUtility and
 * parses the reply into a TokenResponse. The constructor builds the request and Execute or
 * Executev2 sends it. Two static helpers bypass instances: getOauthToken posts the assertion
 * fields through ApiRequestHelper and returns a Token, and getThirdPartyTokens posts a
 * native_app_auth grant to /nativeappauth and returns the raw body.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests OAuth tokens from the token endpoint.
 * 
 */
public class TokenRequest extends OAuthRequest
{
    private static final String TAG = "TokenRequest";
    private static final String GRANT_TYPE = "grant_type";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String CLIENT_ID = "client_id";

    Request request = null;
    TokenResponse m_response = new TokenResponse();
    
    /**
     * Password grant that also sends refresh_token=1 and the configured client id and scope.
     * OkHttp's FormBody.Builder.add throws NullPointerException on a null value, for instance a
     * null uuid or token, and that is rethrown as InvalidTokenException.
     */
    public TokenRequest(String uuid, String token) throws InvalidTokenException
    {
        try
        {
            FormBody.Builder formBodyBuilder = new FormBody.Builder()
                    .add(GRANT_TYPE, "password")
                    .add(REFRESH_TOKEN, "1")
                    .add(CLIENT_ID, SynapseSDK.GetInstance().GetOAuthClientId())
                    .add("uuid", uuid)
                    .add("token", token)
                    .add("scope", SynapseSDK.GetInstance().GetScope());

            // The device name comes from the inherited getDeviceName.
            formBodyBuilder.add("device_name", getDeviceName());
            FormBody formBody = formBodyBuilder.build();

            Request.Builder requestBuilder = createRequestBuilder().url(URL.concat("/token")).post(formBody);
            requestBuilder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");

            request = requestBuilder.build();
        }
        catch (NullPointerException ne)
        {
            throw new InvalidTokenException();
        }
    }

    /**
     * Bearer-assertion grant carrying no scope and no extra header; a null code is not turned into
     * InvalidTokenException here.
     */
    public TokenRequest(String code)
    {
        FormBody.Builder formBodyBuilder = new FormBody.Builder()
                .add(GRANT_TYPE, "razer_jwt_bearer")
                .add("assertion", code)
                .add(CLIENT_ID, SynapseSDK.GetInstance().GetOAuthClientId());

        formBodyBuilder.add("device_name", getDeviceName());
        FormBody formBody = formBodyBuilder.build();

        request = createRequestBuilder().url(URL.concat("/token")).post(formBody).build();
    }

    /**
     * Same fields as the code constructor, posted through ApiRequestHelper instead of an instance.
     * Any JSONException, whether from building the body or from parsing the reply, becomes
     * UsageException with that message.
     */
    public static Token getOauthToken(String code) throws WSException, UsageException, UnauthorizedException, IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", "razer_jwt_bearer");
            jsonObject.put("assertion", code);
            jsonObject.put(CLIENT_ID, SynapseSDK.GetInstance().GetOAuthClientId());
            jsonObject.put("device_name", getDeviceName());

            String url = URL.concat("/token");
            String raw = ApiRequestHelper.rawFormBodyPostRawUrl(url, 200, jsonObject, null);

            // Token reads each field with optString or optLong, so a missing key gives an empty
            // string, and a missing expires_in gives an expiry equal to the current time.
            return new Token(new JSONObject(raw));
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            throw new UsageException(e.getMessage());
        }
    }

    /**
     * The caller's access token travels in the refresh_token field, and client_secret is added
     * only when non-empty. The reply is returned unparsed.
     */
    public static String getThirdPartyTokens(String accessToken, String clientId, String[] scopes, String clientSecret) throws IOException
    {
        FormBody.Builder formBodyBuilder = new FormBody.Builder()
                .add(GRANT_TYPE, "native_app_auth")
                .add(CLIENT_ID, clientId)
                .add(REFRESH_TOKEN, accessToken);

        if(!TextUtils.isEmpty(clientSecret))
            formBodyBuilder.add("client_secret", clientSecret);

        // Joins scopes with single spaces, e.g. {"a","b","c"} gives "a b c"; an empty array gives
        // "".
        StringBuffer spaceSeparatedScopes = new StringBuffer();
        for(int i=0; i<scopes.length; i++)
        {
            spaceSeparatedScopes.append(scopes[i]);
            if(i < scopes.length-1)
                spaceSeparatedScopes.append(" ");
        }

        formBodyBuilder.add("scope", spaceSeparatedScopes.toString());
        FormBody formBody = formBodyBuilder.build();

        Request.Builder requestBuilder = createRequestBuilder().url(URL.concat("/nativeappauth")).post(formBody);
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");

        String response = HttpUtility.getInstance().getStringResponse(requestBuilder.build());

        return response;
    }

    /**
     * When the reply is not a success, SetError stores the whole raw body as the error text,
     * replacing the error name Parse set. IOException reaches the caller. Other exceptions, such
     * as a JSON failure from Parse, are logged, and the flag as it stands is returned.
     */
    public boolean Execute() throws IOException
    {
        try
        {
            String rawResponse = HttpUtility.getInstance().getStringResponse(request);
            m_response.Parse(rawResponse);
            if(!m_response.IsSuccess())
            {
                m_response.SetError(rawResponse);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Execute failed", e);
        }


        return m_response.IsSuccess();
    }

    /**
     * Performs the same steps as Execute with the same outcome.
     */
    public boolean Executev2() throws IOException {
        try
        {
            String rawResponse = HttpUtility.getInstance().getStringResponse(request);
            m_response.Parse(rawResponse);
            if(!m_response.IsSuccess())
            {
                m_response.SetError(rawResponse);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Execute failed", e);
        }


        return m_response.IsSuccess();
    }
    
    public TokenResponse  GetResponse()
    {
        return m_response;
    }
}
