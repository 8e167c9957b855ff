/*
 * Builds an OAuth refresh_token grant as a form POST to URL + "/token" when constructed, and
 * Execute sends it through HttpUtility and parses the JSON reply into a TokenResponse. Failures
 * are logged and reported as a false return rather than thrown.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;

/**
 * Handles the task for refresh token
 */
public class TokenRefreshRequest extends OAuthRequest
{

  /**
   * Built once by the constructor, so each Execute call resends the same form.
   */
  Request request = null;
  TokenResponse m_response = new TokenResponse();

  private static final String TAG = "TokenRefreshRequest";
  private static final String GRANT_TYPE = "grant_type";
  private static final String REFRESH_TOKEN = "refresh_token";
  private static final String CLIENT_ID = "client_id";
  private static final String SCOPE = "scope";

  /**
   * A null or empty clientId or scope falls back to the value configured in SynapseSDK;
   * refreshToken is sent as given.
   */
  public TokenRefreshRequest(String refreshToken, String clientId, String scope)
  {
    if(clientId == null || clientId.isEmpty())
      clientId = SynapseSDK.GetInstance().GetOAuthClientId();

    if(scope == null || scope.isEmpty())
      scope = SynapseSDK.GetInstance().GetScope();

    FormBody formBody = new FormBody.Builder()
            .add(GRANT_TYPE, REFRESH_TOKEN)
            .add(REFRESH_TOKEN, refreshToken)
            .add(CLIENT_ID, clientId)
            .add(SCOPE, scope)
            .build();

    Request.Builder requestBuilder = createRequestBuilder()
        .url(URL.concat("/token")).post(formBody);

    requestBuilder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");

    request = requestBuilder.build();
  }

  /**
   * Any exception, including the InvalidAccessTokenException raised for a non-JSON parse failure,
   * is caught by the outer handler and logged. The method then returns the flag as Parse left it,
   * which is false on a fresh response.
   */
  public boolean Execute() throws InvalidRefreshTokenException
  {
    try
    {
      String rawResponse = HttpUtility.getInstance().getStringResponse(request);
      try
      {
        m_response.Parse(rawResponse);
      }
      catch (JSONException e)
      {
        throw new InvalidAccessTokenException();
      }
      if (!m_response.IsSuccess())
      {
        // The full error body is only logged; the result still comes from IsSuccess below.
        Logger.e("Server returned error: " + rawResponse);
      }
    }
    catch (Exception e)
    {
      Logger.e(TAG, "Execute failed", e);
    }

    return m_response.IsSuccess();
  }

  public TokenResponse GetResponse()
  {
    return m_response;
  }
}
