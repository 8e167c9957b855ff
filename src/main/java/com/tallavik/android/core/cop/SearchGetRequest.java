/*
 * Builds a search query carrying the user's credentials and a list of external ids for one social
 * provider, posts it to /1/search/get, and parses the reply into a SearchGetResponse. The provider
 * tag chosen in the constructor names the request elements and also the element the response
 * parser listens to.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SocialProvider;
import com.tallavik.android.core.SynapseSDK;

import java.util.List;
import java.util.Locale;

public class SearchGetRequest extends CopRequest {

    private SearchGetResponse m_response;

    protected String GetUrl() { return URL.concat("/1/search/get"); }

    /**
     * FACEBOOK maps to "fb", SKYPE to "skype" and any other provider to "Unknown"; a null provider
     * throws NullPointerException in the switch.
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

    public SearchGetRequest(IRazerUser user, SocialProvider provider, List<String> ids) {
        StringBuilder request = new StringBuilder();
        request.append("<COP>\n");
        request.append("  <User>\n");
        request.append("    <ID>").append(user.GetId()).append("</ID>\n");
        request.append("    <Token>").append(user.GetToken()).append("</Token>\n");
        request.append("  </User>\n");
        request.append("  <externalids>\n");
        // Writes one self-closing element per id with the id in its key attribute; an empty list
        // sends an empty externalids block.
        for (String id : ids)
            request.append("    <").append(GetTag(provider)).append(" key=\"").append(Sanitize(id)).append("\" />\n");
        request.append("  </externalids>\n");
        // Zero-padded to four digits, so 12 becomes "0012"; Locale.ENGLISH keeps the digits ASCII.
        request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
        request.append("</COP>\n");
        m_request = request.toString();
        m_response = new SearchGetResponse(GetTag(provider));
    }

    /**
     * Any exception is logged and returns false, so false can mean a network error or an
     * unsuccessful reply.
     */
    public boolean Execute() {
        try {
            String raw = ExecuteRequest();
            m_response.Parse(raw);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("SearchGetRequest", "Execute failed", ex);
            return false;
        }
    }

    public SearchGetResponse GetResponse() {
        return m_response;
    }
}
