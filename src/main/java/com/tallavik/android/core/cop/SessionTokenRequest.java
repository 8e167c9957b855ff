/*
 * Exchanges a user id and access token for a session token. It posts to the token endpoint of the
 * given account version and parses the reply as a LoginResponse. Unlike most requests here,
 * Execute lets IOException escape, and it keeps the raw reply for GetRawResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class SessionTokenRequest extends CopRequest {
    private String m_url;
    private LoginResponse m_response;
    private String m_rawResponse;

    public SessionTokenRequest(String razerId, String accessToken, int accountVersion, String serviceCode) {
        String template = "<COP>\n" +
                "  <User>\n" +
                "    <ID>%1$s</ID>\n" +
                "    <access-token>%2$s</access-token>\n" +
                "  </User>\n" +
                "  <ServiceCode>%3$s</ServiceCode>\n" +
                "</COP>\n";
        // A null or empty service code falls back to the SDK's configured code padded to four
        // digits, so 7 becomes "0007".
        if (serviceCode == null || serviceCode.isEmpty())
            serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        m_request = String.format(template, Sanitize(razerId), Sanitize(accessToken), serviceCode);
        m_response = new LoginResponse();
        // Only versions 5 and 7 set an endpoint; any other value leaves m_url null.
        switch (accountVersion) {
            case 5:
                m_url = "/5/token/get";
                break;
            case 7:
                m_url = "/7/token/get";
                break;
        }
    }

    protected String GetUrl() {
        return URL.concat(m_url);
    }

    /**
     * IOException is rethrown so callers can tell a transport failure from a reply that parsed but
     * failed, which returns false.
     */
    public boolean Execute() throws IOException {
        try {
            m_rawResponse = ExecuteRequest();
            m_response.Parse(m_rawResponse);
            return m_response.IsSucces();
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            Logger.e("TokenRequest", "Execute failed", ex);
            return false;
        }
    }

    public LoginResponse GetResponse() {
        return m_response;
    }

    /**
     * Null until Execute has received a reply.
     */
    public String GetRawResponse() {
        return m_rawResponse;
    }
}
