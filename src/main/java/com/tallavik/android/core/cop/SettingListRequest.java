/*
 * Requests a user's stored settings, filtered by setting name and path and tagged with the SDK's
 * project name, by posting to /1/settingslist/get. The reply is parsed into a SettingListResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class SettingListRequest extends CopRequest {

    private SettingListResponse m_response;

    protected String GetUrl() { return URL.concat("/1/settingslist/get"); }

    public SettingListRequest(IRazerUser user, String path, String name) {
        SynapseSDK sdk = SynapseSDK.GetInstance();
        String template = "<COP>\n" +
                "  <User>\n" +
                "    <ID>%1$s</ID>\n" +
                "    <Token>%2$s</Token>\n" +
                "  </User>\n" +
                "  <Setting>\n" +
                "    <Name>%3$s</Name>\n" +
                "    <Path>%4$s</Path>\n" +
                "    <Data></Data>\n" +
                "  </Setting>\n" +
                "  <Product>\n" +
                "    <Name>%5$s</Name>\n" +
                "    <Version></Version>\n" +
                "  </Product>\n" +
                "  <ServiceCode>%6$s</ServiceCode>\n" +
                "</COP>\n";
        // The six arguments fill the template in order. Name, path and project name pass through
        // Sanitize, the user id and token go in as given, and Data and Version are sent empty.
        m_request = String.format(template, user.GetId(), user.GetToken(), Sanitize(name), Sanitize(path), Sanitize(sdk.GetProjectName()), String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
        m_response = new SettingListResponse();
    }

    /**
     * Any exception is logged and returns false, so network and server failures look the same to
     * callers.
     */
    public boolean Execute() {
        try {
            String raw = ExecuteRequest();
            m_response.Parse(raw);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("SettingListRequest", "Execute failed", ex);
            return false;
        }
    }

    public SettingListResponse GetResponse() {
        return m_response;
    }
}
