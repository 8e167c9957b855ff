/*
 * Builds a COP XML request that changes only the production-mode flag of the signed-in user's
 * license for one app, and posts it to the licensecode put endpoint. The request text is fixed in
 * the constructor, and Execute sends it and parses the reply into m_response.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * Updates the production-mode flag of the user's license for an app.
 */
public class PutLicenseCodeRequest extends CopRequest {
    private final LicenseCodeResponse m_response = new LicenseCodeResponse();

    /**
     * A null user means no one is signed in, so construction fails with NotLoggedInException
     * before any request text exists.
     */
    public PutLicenseCodeRequest(IRazerUser user, String appId, String isProductionMode) throws NotLoggedInException {
        if (user == null) {
            throw new NotLoggedInException();
        }
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    " + BuildTag("ID", user.GetId()) +
                "    " + BuildTag("Token", user.GetToken()) +
                "  </User>\n" +
                "  <App>\n" +
                "    " + BuildTag("ID", appId) +
                "    " + BuildTag("is_production_mode", isProductionMode) +
                "  </App>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/licensecode/put");
    }

    /**
     * Any exception from sending or parsing is logged and becomes false, the same result as a
     * failed status.
     */
    public boolean Execute() {
        try {
            m_response.Parse(ExecuteRequest());
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("PutLicenseCodeRequest", "Execute failed", ex);
            return false;
        }
    }

    public LicenseCodeResponse GetResponse() {
        return m_response;
    }
}
