/*
 * Fetches a user's login data from a third-party code with a GET request, keeps the raw reply and
 * parses it into a LoginResponse whose success flag Execute returns.
 */
package com.tallavik.android.core.cop;

import java.io.IOException;

/**
 * Get User information from 3rd Party. It uses GET request.
 * 
 */
public class ThirdPartyLoginRequest extends CopRequest
{
    private String m_url;
    private LoginResponse m_response;
    private String m_raw_response;
    
    public ThirdPartyLoginRequest(String version, String code, String providerId, String getUser, String siteId)
    {
        // Arguments go into the path and query exactly as given, with no URL encoding, in the
        // order the format string lists them.
        m_url = String.format("/razerapi/%s/thirdpartycode/%s.xml?thirdparty_name=%s&return_token=%s&app=%s", version, code, providerId, getUser, siteId);
        m_response = new LoginResponse();
    }

    
    @Override
    protected String GetUrl() 
    {
        return URL.concat(m_url);
    }

    public boolean Execute() throws IOException
    {
        String response = ExecuteGetRequest();
        
        m_raw_response = response;
                
        m_response.Parse(response);
    
        return m_response.IsSucces();
    }
    
    public String GetRawResponse()
    {
        // Null until Execute has stored a reply.
        return m_raw_response;
    }
  
    
    public LoginResponse GetResponse()
    {
        return m_response;
    }
}
