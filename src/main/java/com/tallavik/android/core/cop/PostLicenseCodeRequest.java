/*
 * Builds a COP XML request that registers a license code for one app, sends it to the licensecode
 * post endpoint and keeps the parsed reply. The constructor fills m_request once. Execute sends it
 * and parses the answer into m_response, and GetResponse returns that same object afterwards.
 * Execute must run before the response holds any data.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

/**
 * Registers a license code for an app with its product and price details.
 */
public class PostLicenseCodeRequest extends CopRequest {
    private final LicenseCodeResponse m_response = new LicenseCodeResponse();

    /**
     * The flags arrive as strings and are written as given. Only disablePreinstallNotification is
     * converted, to "1" or "0".
     */
    public PostLicenseCodeRequest(IRazerUser user, String appId, String product, String appName, String outrightPrice,
                                  String preInstalledStatus, String isProductionMode, boolean disablePreinstallNotification)
            throws NotLoggedInException {
        // A null user means no one is signed in, so construction stops here and no request text is
        // built.
        if (user == null) {
            throw new NotLoggedInException();
        }
        // The service code is zero-padded to four digits, e.g. 7 becomes 0007. Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale is.
        m_request = "<COP>\n" +
                "  <User>\n" +
                "    " + BuildTag("ID", user.GetId()) +
                "    " + BuildTag("Token", user.GetToken()) +
                "  </User>\n" +
                "  <App>\n" +
                "    " + BuildTag("ID", appId) +
                "    " + BuildTag("Product", product) +
                "    " + BuildTag("Name", appName) +
                "    " + BuildTag("outright_price", outrightPrice) +
                "    " + BuildTag("preinstalled_status", preInstalledStatus) +
                "    " + BuildTag("is_production_mode", isProductionMode) +
                "    " + BuildTag("disable_preinstall_notification", disablePreinstallNotification ? "1" : "0") +
                "  </App>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";
    }

    @Override
    protected String GetUrl() {
        return URL.concat("/1/licensecode/post");
    }

    /**
     * Returns false both when the server reports failure and when sending or parsing throws. In
     * the second case the exception is only logged.
     */
    public boolean Execute() {
        try {
            m_response.Parse(ExecuteRequest());
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("PostLicenseCodeRequest", "Execute failed", ex);
            return false;
        }
    }

    public LicenseCodeResponse GetResponse() {
        return m_response;
    }
}
