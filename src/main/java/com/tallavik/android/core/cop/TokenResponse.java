/*
 * Interprets a token endpoint reply. JSON with an "error" key yields an error name, description,
 * URI and numeric code. Other JSON becomes a Token and marks success. Text that is not JSON is
 * handed to CopResponse. The getters and IsSuccess read whatever state the last Parse left.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads Token response
 */
public class TokenResponse
{
  private static final String TAG = "TokenResponse";

  private static final String KEY_ERR = "error";
  private static final String KEY_ERR_DESC = "error_description";
  private static final String KEY_ERR_URI = "error_uri";

  private static final String KEY_REQUEST = "invalid_request";
  private static final String KEY_GRANT = "invalid_grant";
  private static final String KEY_UNAUTHORIZED = "unauthorized_client";
  private static final String KEY_ACCESS = "access_denied";
  private static final String KEY_UNSUPP_RESPONSE = "unsupported_response_type";
  private static final String KEY_SCOPE = "invalid_scope";
  private static final String KEY_SERVER = "server_error";
  private static final String KEY_TEMP_UNAVAILABLE = "temporarily_unavailable";

  /**
   * Numeric codes paired with the KEY_ error names above; GetErrorCode returns one of them.
   */
  public static final int ERR_REQUEST = 0;
  public static final int ERR_GRANT = 1;
  public static final int ERR_UNAUTHORIZED = 2;
  public static final int ERR_ACCESS = 3;
  public static final int ERR_UNSUPP_RESPONSE = 4;
  public static final int ERR_SCOPE = 5;
  public static final int ERR_SERVER = 6;
  public static final int ERR_TEMP_UNAVAILABLE = 7;

  /**
   * Properties of the token
   */
  private String m_Error;
  private String m_ErrorUri;
  private String m_ErrorDescription;
  private int m_ErrorCode;

  private Token m_token;
  /**
   * Set only when the reply was not JSON; null otherwise.
   */
  private CopResponse m_copError;

  /**
   * Whether the token request succeeded
   */
  private boolean isSuccess;

  /**
   * Null or empty input is only logged and leaves isSuccess unchanged, which is false on a fresh
   * instance. Non-JSON input is parsed as a CopResponse. If that reports failure, isSuccess
   * becomes false. If it reports success, nothing else is set.
   */
  protected void Parse(String input) throws JSONException
  {
    JSONObject jObj = null;
    if (!TextUtils.isEmpty(input))
    {
      try
      {
        jObj = new JSONObject(input);
      }
      catch(JSONException ex)
      {
        m_copError = new CopResponse();
        m_copError.Parse(input);

        if(!m_copError.IsSucces())
        {
          isSuccess = false;
          return;
        }
      }

      // jObj is null here when the text was not JSON but CopResponse reported success, so no token
      // or error is recorded.
      if (jObj != null)
      {
        if (jObj.has(KEY_ERR))
        {
          m_Error = jObj.optString(KEY_ERR);
          m_ErrorDescription = jObj.optString(KEY_ERR_DESC);
          m_ErrorUri = jObj.optString(KEY_ERR_URI);

          // An error name outside these cases, e.g. "invalid_token", matches nothing and leaves
          // m_ErrorCode at its previous value, 0 (ERR_REQUEST) on a fresh instance.
          switch (m_Error)
          {
            case KEY_REQUEST:
              m_ErrorCode = ERR_REQUEST;
              break;
            case KEY_GRANT:
              m_ErrorCode = ERR_GRANT;
              break;
            case KEY_ACCESS:
              m_ErrorCode = ERR_ACCESS;
              break;
            case KEY_UNAUTHORIZED:
              m_ErrorCode = ERR_UNAUTHORIZED;
              break;
            case KEY_UNSUPP_RESPONSE:
              m_ErrorCode = ERR_UNSUPP_RESPONSE;
              break;
            case KEY_SCOPE:
              m_ErrorCode = ERR_SCOPE;
              break;
            case KEY_SERVER:
              m_ErrorCode = ERR_SERVER;
              break;
            case KEY_TEMP_UNAVAILABLE:
              m_ErrorCode = ERR_TEMP_UNAVAILABLE;
              break;
          }

          isSuccess = false;
        }
        else
        {
          // A reply without "error" counts as success. Its expiry becomes an absolute time: now
          // plus expires_in seconds in milliseconds.
          m_token = new Token(jObj);
          isSuccess = true;
        }
      }
    }
    else
    {
      Logger.e(TAG, "Token is null or empty");
    }
  }

  /**
   * Retrieving COP error
   *
   * @return
   *      The COP error response, if the response was not JSON
   */
  public CopResponse GetCopError()
  {
    // Non-null only after a Parse whose input was not JSON.
    return m_copError;
  }

  public String GetError()
  {
    return m_Error;
  }

  public int GetErrorCode()
  {
    return m_ErrorCode;
  }

  public String GetErrorDescription()
  {
    return m_ErrorDescription;
  }

  public String GetErrorUri()
  {
    return m_ErrorUri;
  }

  /**
   * Retrieve the token
   *
   * @return
   *      The parsed token
   */
  public Token GetToken()
  {
    return m_token;
  }

  /**
   * Is the request is successful
   *
   * @return
   *      Successful
   */
  public boolean IsSuccess()
  {
    return isSuccess;
  }

  public void SetError(String error)
  {
    // Replaces only the error text; the code, description, URI and success flag keep their values.
    m_Error = error;
  }
}
