/*
 * Registers one external id for the current user under a social provider by posting to
 * /1/search/put. The reply is parsed only into a plain CopResponse, so Execute reports success and
 * nothing else.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SocialProvider;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SearchPutRequest extends CopRequest {

    private CopResponse m_response;

    protected String GetUrl() { return URL.concat("/1/search/put"); }

    /**
     * Same mapping as the search query: FACEBOOK to "fb", SKYPE to "skype", anything else to
     * "Unknown".
     */
    private String GetTag(SocialProvider provider)
    {
        String tag = "Unknown";
        switch (provider)
        {
            case FACEBOOK:
                tag = "fb";
                break;
            case SKYPE:
                tag = "skype";
                break;
        }
        return tag;
    }

    public SearchPutRequest(IRazerUser user, SocialProvider provider, String id) {
        String template = "<COP>\n" +
                "  <User>\n" +
                "    <ID>%1$s</ID>\n" +
                "    <Token>%2$s</Token>\n" +
                "  </User>\n" +
                "  <externalids>\n" +
                "    <%3$s key=\"%4$s\" />\n" +
                "  </externalids>\n" +
                "  <ServiceCode>%5$s</ServiceCode>\n" +
                "</COP>\n";
        // Positional arguments fill the template in order: user id, token, provider tag, the id
        // and the service code padded to four digits. Only the id passes through Sanitize.
        m_request = String.format(template, user.GetId(), user.GetToken(), GetTag(provider), Sanitize(id), String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
        m_response = new CopResponse();
    }

    /**
     * Any exception, network errors included, is logged and reported as false.
     */
    public boolean Execute() {
        try {
            String raw = ExecuteRequest();
            m_response.Parse(raw);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("SearchPutRequest", "Execute failed", ex);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }
}
