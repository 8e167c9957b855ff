/*
 * Builds and sends the two-factor requests: verifying an authenticator or SMS code, resending an
 * SMS code, removing a trusted device, starting email recovery and generating backup codes. The
 * constructor is private, so instances come only from the static factories. Each factory writes
 * the request XML into m_request and picks the endpoint in m_url. Execute sends any of them,
 * parses the reply as a LoginResponse and pulls out a transaction id when one is present.
 * executeGenerateBackupCode is the separate path for the backup-code factory and returns the list
 * of codes.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class TFAAuthenticate extends CopRequest {

    private LoginResponse m_response;
    /**
     * Set only by Execute after a successful reply that carries auth-opts/transaction/id;
     * otherwise it stays null.
     */
    private String mTransactionId;

    protected String GetUrl() {
        return URL.concat(m_url);
    }

    /**
     * Endpoint path that GetUrl appends to URL; each factory overwrites the default set in the
     * constructor.
     */
    private String m_url;

    /**
     * Verifies an authenticator app code, or a backup code when isBackupcode is true, via
     * /7/token/get. The id and auth_id elements are added only when non-empty. A machine block
     * with the fingerprint and the device name is added only when a fingerprint is given. For
     * example, a backup code with empty id, authId and fingerprint sends only a code element under
     * authenticator.
     */
    public static TFAAuthenticate createAuthenticatorReqest(boolean isBackupcode, String totp, String authId, String fingerprint, String id) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();

        String template = "<COP>\n" +
                "  <auth-opts>\n" +
                "    <authenticator>\n";

        StringBuilder stringBuilder = new StringBuilder(template);
        // Sanitize is an inherited instance method, which is why the instance is created before
        // any XML is written.
        if (!TextUtils.isEmpty(id)) {
            stringBuilder.append("      <id>" + tfaAuthenticate.Sanitize(id) + "</id>\n");
        }
        if (!TextUtils.isEmpty(authId)) {
            stringBuilder.append("      <auth_id>" + tfaAuthenticate.Sanitize(authId) + "</auth_id>\n");
        }
        // The same value goes into code for a backup code and into token for an app code.
        if (isBackupcode) {
            stringBuilder.append("      <code>" + tfaAuthenticate.Sanitize(totp) + "</code>\n");
        } else {
            stringBuilder.append("      <token>" + tfaAuthenticate.Sanitize(totp) + "</token>\n");
        }
        stringBuilder.append("    </authenticator>\n");

        if (!TextUtils.isEmpty(fingerprint)) {
            stringBuilder.append("    <machine>\n");
            stringBuilder.append("      <fingerprint>" + tfaAuthenticate.Sanitize(fingerprint) + "</fingerprint>\n");
            stringBuilder.append("      <nickname>" + tfaAuthenticate.Sanitize(OAuthRequest.getDeviceName()) + "</nickname>\n");
            stringBuilder.append("    </machine>\n");
        }

        stringBuilder.append("  </auth-opts>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");

        tfaAuthenticate.m_request = stringBuilder.toString();
        tfaAuthenticate.m_url = "/7/token/get";
        return tfaAuthenticate;
    }

    /**
     * The raw reply is stored on the response before Parse so the second pass below can read it
     * again through GetRawResponse.
     */
    public boolean Execute() throws IOException {
        try {
            String raw = ExecuteRequest();
            m_response.SetRawResponse(raw);
            m_response.Parse(raw);
            if (m_response.IsSucces()) {
                // This pass runs only on success. disallow-doctype-decl makes a reply with a
                // DOCTYPE fail to build, and that JDOMException reaches the outer catch and turns
                // the result into false.
                SAXBuilder builder = new SAXBuilder();
                builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Element rootelement = builder.build(new StringReader(m_response.GetRawResponse())).getRootElement();
                try {
                    // If any element along this path is missing, the exception is swallowed here:
                    // mTransactionId stays null and the result stays true.
                    mTransactionId = rootelement.getChild("auth-opts").getChild("transaction").getChild("id").getText();
                } catch (Exception ex) {
                    // the response need not carry a transaction id
                }
            }
            return m_response.IsSucces();
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            Logger.e("LoginRequest", "Execute failed", ex);
            return false;
        }
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    /**
     * Resends an SMS code for an existing transaction via /7/totp/get, sending the transaction id
     * and a purpose string. Both elements are always written.
     */
    public static TFAAuthenticate createResendSMSRequest(String id, String purpose) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();

        String template = "<COP>\n" +
                "  <auth-opts>\n" +
                "    <transaction>\n";

        StringBuilder stringBuilder = new StringBuilder(template);
        stringBuilder.append("      <id>" + tfaAuthenticate.Sanitize(id) + "</id>\n");
        stringBuilder.append("      <purpose>" + tfaAuthenticate.Sanitize(purpose) + "</purpose>\n");
        stringBuilder.append("    </transaction>\n" +
                "    </auth-opts>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");

        tfaAuthenticate.m_request = stringBuilder.toString();
        tfaAuthenticate.m_url = "/7/totp/get";
        return tfaAuthenticate;
    }

    /**
     * Removes one trusted machine, identified by its fingerprint, from the user's account via
     * /7/authmachine/delete, using the user id and token to authenticate.
     */
    public static TFAAuthenticate createRemoveTrustedDeviceRequest(String id, String token, String fingerprint) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();

        String template = "<COP>\n" +
                "    <User>\n";

        StringBuilder stringBuilder = new StringBuilder(template);
        stringBuilder.append("      <ID>" + tfaAuthenticate.Sanitize(id) + "</ID>\n");
        stringBuilder.append("      <Token>" + tfaAuthenticate.Sanitize(token) + "</Token>\n");
        stringBuilder.append("    </User>\n" +
                "  <auth-opts>\n" +
                "    <machines>\n" +
                "        <machine>\n");
        stringBuilder.append("        <fingerprint>" + tfaAuthenticate.Sanitize(fingerprint) + "</fingerprint>\n");
        stringBuilder.append("        </machine>\n" +
                "    </machines>\n" +
                "    </auth-opts>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");

        tfaAuthenticate.m_request = stringBuilder.toString();
        tfaAuthenticate.m_url = "/7/authmachine/delete";
        return tfaAuthenticate;
    }

    /**
     * Verifies an SMS code, or a backup code when isBackupcode is true, via /7/token/get. Its
     * parameter order differs from createAuthenticatorReqest. auth_id and id are added only when
     * non-empty, and the machine block only when a fingerprint is given.
     */
    public static TFAAuthenticate createSMSAuthenticatorReqest(boolean isBackupcode, String totp, String id, String fingerPrint, String authId) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();

        String template = "<COP>\n" +
                "  <auth-opts>\n" +
                "    <transaction>\n";

        StringBuilder stringBuilder = new StringBuilder(template);

        if (!TextUtils.isEmpty(authId)) {
            stringBuilder.append("<auth_id>" + tfaAuthenticate.Sanitize(authId) + "</auth_id>\n");
        }
        if (!TextUtils.isEmpty(id)) {
            stringBuilder.append("      <id>" + tfaAuthenticate.Sanitize(id) + "</id>\n");
        }

        // A backup code goes in code and an SMS code goes in totp.
        if (isBackupcode) {
            stringBuilder.append("      <code>" + tfaAuthenticate.Sanitize(totp) + "</code>\n");
        } else {
            stringBuilder.append("      <totp>" + tfaAuthenticate.Sanitize(totp) + "</totp>\n");
        }
        stringBuilder.append("    </transaction>\n");

        if (!TextUtils.isEmpty(fingerPrint)) {
            stringBuilder.append("    <machine>\n" +
                    "      <fingerprint>" + tfaAuthenticate.Sanitize(fingerPrint) + "</fingerprint>\n" +
                    "      <nickname>" + tfaAuthenticate.Sanitize(OAuthRequest.getDeviceName()) + "</nickname>\n" +
                    "    </machine>\n");
        }
        stringBuilder.append("    </auth-opts>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");

        tfaAuthenticate.m_request = stringBuilder.toString();
        tfaAuthenticate.m_url = "/7/token/get";
        return tfaAuthenticate;
    }

    /**
     * Starts account recovery for the given email via /7/recovery/get, with the method fixed to
     * RESET_LINK_PRIMARY.
     */
    public static TFAAuthenticate createRecoveryEmailRequest(String recoveryEmail) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();

        String template = "<COP>\n" +
                "  <recovery>\n";

        StringBuilder stringBuilder = new StringBuilder(template);
        stringBuilder.append("    <email>" + tfaAuthenticate.Sanitize(recoveryEmail) + "</email>\n");
        stringBuilder.append("    <method>RESET_LINK_PRIMARY</method>\n" +
                "  </recovery>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");

        tfaAuthenticate.m_request = stringBuilder.toString();
        tfaAuthenticate.m_url = "/7/recovery/get";
        return tfaAuthenticate;
    }

    /**
     * Builds the request that asks /7/securitycode/put for new backup codes, using the user id,
     * token and an OTP token. Send it with executeGenerateBackupCode rather than Execute.
     */
    public static TFAAuthenticate generateBackupCodes(String razdId, String token, String otpToken) {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        String template = "<COP>\n" +
                "  <User>\n";
        StringBuilder codeBuilder = new StringBuilder(template);
        codeBuilder.append("    <ID>" + tfaAuthenticate.Sanitize(razdId) + "</ID>\n");
        codeBuilder.append("    <Token>" + tfaAuthenticate.Sanitize(token) + "</Token>\n");
        codeBuilder.append("    <OTPToken>" + tfaAuthenticate.Sanitize(otpToken) + "</OTPToken>\n" +
                "  </User>\n" +
                "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n" +
                "</COP>\n");
        tfaAuthenticate.m_request = codeBuilder.toString();
        tfaAuthenticate.m_url = "/7/securitycode/put";
        return tfaAuthenticate;
    }

    /**
     * Sends the request and returns the text of each value element under recovery/codes, in reply
     * order. An IOException from the transport propagates; a reply that fails to parse as XML is
     * logged and gives an empty list.
     */
    public ArrayList executeGenerateBackupCode() throws IOException, WSException {
        ArrayList<String> backupCodeList = new ArrayList<>();
        String raw = ExecuteRequest();
        // Error codes are found by a plain substring search on the raw reply before any XML
        // parsing. For example, a reply containing ">4599<" throws WSException 4599 for an invalid
        // OTP token.
        if (raw.contains(">4599<")) {
            throw new WSException(4599, "Invalid OTPToken");
        } else if (raw.contains(">4114<")) {
            throw new WSException(4114, "Invalid token");
        }

        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element rootelement = builder.build(new StringReader(raw)).getRootElement();
            List children = rootelement.getChild("recovery").getChild("codes").getChildren();
            // Each child is expected to hold a value element, and its text is appended as one
            // code.
            for (Object object : children) {
                Element ele = (Element) object;
                String value = ele.getChild("value").getText();
                backupCodeList.add(value);
            }
        } catch (JDOMException ex) {
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }
        return backupCodeList;
    }

    public LoginResponse GetResponse() {
        return m_response;
    }

    /**
     * Starts every instance with a fresh LoginResponse and the /7/token/get endpoint, so each
     * factory begins from a usable state.
     */
    private TFAAuthenticate() {
        m_response = new LoginResponse();
        m_url = "/7/token/get";
    }
}
