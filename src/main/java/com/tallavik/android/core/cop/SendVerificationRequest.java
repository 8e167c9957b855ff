/*
 * Asks the server to send a login verification for an email or phone login by posting to
 * /5/loginverification/post. The constructor picks the element name for the login from the login
 * type and rejects any other type before any request text is built.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SendVerificationRequest extends CopRequest {
    private CopResponse m_response;

    protected String GetUrl() { return URL.concat("/5/loginverification/post"); }

    public SendVerificationRequest(String verificationKey, String loginName, LoginType loginType) {
        String template = "<COP>\n" +
                "  <User>\n" +
                "    %1$s" +
                "    %2$s" +
                "  </User>\n" +
                "  <ServiceCode>%3$s</ServiceCode>\n" +
                "</COP>\n";
        // Email gives "email" and Phone gives "phone"; any other value, null included, throws
        // IllegalArgumentException, so no instance is built.
        String nameTag = "email";
        if(loginType == LoginType.Email)
        {
            nameTag = "email";
        }
        else if(loginType == LoginType.Phone)
        {
            nameTag = "phone";
        }
        else
        {
            throw new IllegalArgumentException("Invalid login type");
        }
        // BuildTag, inherited from CopRequest, forms each user element from a tag name and a
        // value.
        m_request = String.format(template, BuildTag("verification-key", verificationKey), BuildTag(nameTag, loginName), String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
        m_response = new CopResponse();
    }

    /**
     * Any exception is logged and returns false.
     */
    public boolean Execute() {
        try {
            String raw = ExecuteRequest();
            m_response.Parse(raw);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("SendVerificationRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }
}
