/*
 * Builds an XML request that asks the server about an account-merge job, sends it, and parses the
 * reply. The constructor puts the user ID, token and merge job id into the body, each passed
 * through Sanitize, and adds the SDK's service code. Execute sends the body with the inherited
 * ExecuteRequest to the address from GetUrl, then fills the AccountMergeResponse that GetResponse
 * returns.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class VerifyMergeRequest extends CopRequest {
    private AccountMergeResponse m_response;

    private String m_url;

    public VerifyMergeRequest(String uuid, String token, String merge_token) {
        // The service code is zero-padded to four digits by "%04d", so a code of 42 is sent as
        // 0042.
        this.m_request = "<COP>\n" +
                "  <User>\n" +
                "    <ID>" + Sanitize(uuid) + "</ID>\n" +
                "    <Token>" + Sanitize(token) + "</Token>\n" +
                "  </User>\n" +
                "  <merge>\n" +
                "  <account>\n" +
                "    <job-id>" + Sanitize(merge_token) + "</job-id>\n" +
                "  </account>\n" +
                "  </merge>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH,"%04d",SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n";
        this.m_response = new AccountMergeResponse();
        this.m_url = "/5/accountmerge/get";
    }

    /**
     * Any exception from sending or parsing is logged and turned into false, so false covers both
     * a failed call and a reply that reports no success.
     */
    public boolean Execute() {
        try {
            String response = this.ExecuteRequest();

            this.m_response.Parse(response);

            return this.m_response.IsSucces();
        } catch (Exception e) {
            Logger.e("TokenRequest", "Execute failed", e);
            return false;
        }
    }

    public AccountMergeResponse GetResponse() {
        return this.m_response;
    }

    protected String GetUrl() {
        // The fixed path is appended to the inherited base URL.
        return URL.concat(m_url);
    }
}
