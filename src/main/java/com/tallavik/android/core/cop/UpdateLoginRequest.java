/*
 * Builds a COP XML request that adds or removes an email or phone login on the user's account. It
 * can also carry the current and a new password. The request is posted to URL + "/5/user/post" and
 * the reply is parsed into a CopResponse. Both constructors go through set, which fills m_request
 * and m_response, so Execute and GetResponse need a constructed instance.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * Update User information. It uses POST requests to update Email, Phone and Password.
 * 
 * Currently Update Email and Phone are supported.
 *
 */
public class UpdateLoginRequest extends CopRequest
{
    public enum UpdateType{
        Add,
        Remove;
    }

  private CopResponse m_response;
 
  /**
   * Passing empty passwords makes set leave out both password tags.
   */
  public UpdateLoginRequest(IRazerUser user, String userId, LoginType typeId, UpdateType updateType)
  {
      set(user, userId, "", "", typeId, updateType);
  }

    public UpdateLoginRequest(IRazerUser user, String userId, String password, String newpassword, LoginType typeId, UpdateType updateType)
    {
        set(user, userId, password, newpassword, typeId, updateType);
    }
  
  /**
   * type must be Email or Phone and updateType Add or Remove, otherwise IllegalArgumentException.
   * A null type or updateType reaches name() in the message and throws NullPointerException
   * instead.
   */
  private void set(IRazerUser user, String id, String password, String newPass, LoginType type, UpdateType updateType)
  {
        String idType = null;
        if(type == LoginType.Email)
            idType = "email";
        else if(type == LoginType.Phone)
            idType = "phone";
        else
            throw new IllegalArgumentException("Invalid login ID type: " + type.name());

        String method = null;
        if (updateType == UpdateType.Add)
            method = "add";
        else if(updateType == UpdateType.Remove)
            method = "remove";
        else
            throw new IllegalArgumentException("Invalid update type: " + updateType.name());

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    ").append(BuildTag("ID", user.GetId()));
        sb.append("    ").append(BuildTag("Token", user.GetToken()));
        // Both tags are written only when password is non-empty; newPass is then written as given,
        // even if empty.
        if(!TextUtils.isEmpty(password))
        {
            sb.append("    ").append( BuildTag("password", password) );
            sb.append("    ").append( BuildTag("new-password", newPass) );
        }
        sb.append("    <login>\n");
        // The tag name carries the login kind, e.g. Email with Add gives BuildTag("email", id)
        // followed by BuildTag("method", "add").
        sb.append("      ").append(BuildTag(idType, id));
        sb.append("      ").append(BuildTag("method", method));
        sb.append("    </login>\n");
        sb.append("  </User>\n");
        sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode() ) ).append("</ServiceCode>\n");
        sb.append("</COP>\n");

        m_request = sb.toString();

        m_response = new CopResponse();
  }
  
  @Override
  protected String GetUrl()
  {
      return URL.concat("/5/user/post");
  }

  /**
   * Any exception, network or parsing, is logged and reported as false, the same as a server
   * rejection. GetResponse may then hold no parsed data.
   */
  public boolean Execute() 
  {
      try
      {
        String response = ExecuteRequest();
        
        m_response.Parse(response);

        return m_response.IsSucces();
      }
      catch (Exception e)
      {
        Logger.e("UpdateLoginRequest", "Execute failed", e);
      }
      return false;
  }
    
  public CopResponse GetResponse()
  {
    return m_response;
  }
}
