package com.tallavik.android.core.cop;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Properties of a token given by Cop
 */
public class Token
{
  private static final String REFRESH_TOKEN = "refresh_token";
  private static final String ACCESS_TOKEN = "access_token";
  private static final String TOKEN_TYPE = "token_type";
  private static final String SCOPE = "scope";
  private static final String EXPIRES_IN = "expires_in";

  public String accessToken = "";
  public String refreshToken = "";
  /**
   * Absolute expiry time in epoch milliseconds, computed at parse time. It is 0 when the token was
   * never parsed.
   */
  public long expiry = 0;
  public String scope = "";
  public String tokenType = "";

  public Token()
  {
  }

  /**
   * Returns a JSON format string of this token
   *
   * @return
   *      Retrieving the JSON format
   */
  public String getJsonString()
  {
    JSONObject tokenObject = new JSONObject();
    try
    {
      tokenObject.put(REFRESH_TOKEN, refreshToken);
      tokenObject.put(ACCESS_TOKEN, accessToken);
      tokenObject.put(TOKEN_TYPE, tokenType);
      tokenObject.put(SCOPE, scope);
      tokenObject.put(EXPIRES_IN, expiry);
    } catch (JSONException e)
    {
      Log.e("exceptionCaught", "exception:" + e.getMessage());
    }

    return tokenObject.toString();
  }

  /**
   * Creates a Token object from the JSON format of the token
   *
   * @param jsonTokenString
   *      The JSON format of the original token
   */
  public Token(String jsonTokenString) throws JSONException
  {
    // Accepts the json string
    JSONObject tokenObject = new JSONObject(jsonTokenString);
    // optString turns missing keys into empty strings instead of throwing.
    refreshToken = tokenObject.optString(REFRESH_TOKEN);
    accessToken = tokenObject.optString(ACCESS_TOKEN);
    tokenType = tokenObject.optString(TOKEN_TYPE);
    scope = tokenObject.optString(SCOPE);
    // expires_in is read as seconds from now. For example, 3600 parsed at time t ms gives t +
    // 3,600,000. A missing key gives 0, which makes the expiry the current time.
    expiry = TimeUnit.SECONDS.toMillis(tokenObject.optLong(EXPIRES_IN)) + System.currentTimeMillis();
  }

  public Token(JSONObject tokenObject) throws JSONException
  {
    refreshToken = tokenObject.optString(REFRESH_TOKEN);
    accessToken = tokenObject.optString(ACCESS_TOKEN);
    tokenType = tokenObject.optString(TOKEN_TYPE);
    scope = tokenObject.optString(SCOPE);
    expiry = TimeUnit.SECONDS.toMillis(tokenObject.optLong(EXPIRES_IN)) + System.currentTimeMillis();
  }
}
