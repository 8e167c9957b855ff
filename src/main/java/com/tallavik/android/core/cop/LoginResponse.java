package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

/**
 * Reply to the token and login requests: the user's server id and COP token from the User
 * element.
 */
public class LoginResponse extends CopResponse {
    private String m_serverId;
    private String m_token;
    private String m_rawResponse;

    @Override
    protected void Parse(RootElement root) {
        m_serverId = null;
        m_token = null;
        Element user = root.getChild("User");
        user.getChild("ID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_serverId = body;
            }
        });
        user.getChild("Token").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                m_token = body;
            }
        });
    }

    public String GetServerId() {
        return m_serverId;
    }

    public String GetToken() {
        return m_token;
    }

    public void SetRawResponse(String raw) {
        m_rawResponse = raw;
    }

    /**
     * The text given to SetRawResponse, else the text last parsed.
     */
    public String GetRawResponse() {
        return m_rawResponse != null ? m_rawResponse : getRawResponse();
    }
}
