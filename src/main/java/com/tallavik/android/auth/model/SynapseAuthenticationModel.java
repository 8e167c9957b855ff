package com.tallavik.android.auth.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.CopRequest;
import com.tallavik.android.core.cop.CopResponse;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.SessionTokenRequest;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.cop.TokenRefreshRequest;
import com.tallavik.android.core.cop.TokenRequest;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Talks to the account service for the sign-in screens: email and third-party sign-in, the terms of
 * service, user data, support tickets. Subclasses keep the signed-in state
 * (CertAuthenticationModel).
 *
 * Endpoints (relative to SynapseSDK's servers):
 * COP /7/token/get (email sign-in), COP /7/user/get (user data), COP /7/user/post (sign-up),
 * OAuth /token, OAuth /thirdparty/login and /thirdparty/resume, account API /tos, /tos/consent,
 * /support/tickets.
 */
public class SynapseAuthenticationModel {
    /**
     * Outcome class of an account operation shown to the user.
     */
    public enum Code {
        OK,
        NO_NETWORK,
        UNAUTHORIZED,
        BAD_EMAIL,
        BAD_PASSWORD,
        TOC_UNCHECKED,
        INVALID_EMAIL,
        RAZER_ID_NOT_AVAILABLE,
        INVALID_RAZERID_CHARS,
        NICKNAME_TOO_SHORT,
        RAZER_ID_LENGTH_ERROR,
        CREATION,
        SERVER_ERROR
    }

    /**
     * Result of an account operation: a code and the server's message, if any.
     */
    public static class Status {
        public final Code code;
        public final String message;

        public Status(Code code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "Status [code=" + code + ", message=" + message + "]";
        }
    }

    /**
     * Result of an asynchronous call; onComplete gets the value, failed the cause.
     */
    public interface CompleteListener {
        void onComplete(String result);

        void failed(Exception e);
    }

    protected final Context mContext;
    private volatile UserDataV7 mCachedUserData;

    protected SynapseAuthenticationModel(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SynapseSDK.GetInstance().Initialize(mContext);
        SynapseAuthenticationConfig.load(SynapseSDK.GetInstance());
        RazerRemoteConfiguration.init(mContext);
    }

    /**
     * A COP request with a prepared body.
     */
    protected static class RawCopRequest extends CopRequest {
        private final String mPath;

        public RawCopRequest(String path, String body) {
            mPath = path;
            m_request = body;
        }

        @Override
        protected String GetUrl() {
            return URL.concat(mPath);
        }

        public String execute() throws IOException {
            return ExecuteRequest();
        }

        public String tag(String name, String value) {
            return BuildTag(name, value);
        }
    }

    protected static String serviceCode() {
        return String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
    }

    /**
     * Email and password sign-in. Returns the COP reply paired with the sign-in data (an AuthData
     * holding the user id, the COP session token and the OAuth token as JSON). Two-factor and terms
     * requirements come back as Requires2FaException and RequiresTOSException.
     */
    public Pair<LoginResponse, Data> LoginWithEmail(String email, String password, String deviceId,
                                                    String tosReadToken, String tosConsentToken) throws Exception {
        RawCopRequest helper = new RawCopRequest("/7/token/get", null);
        StringBuilder body = new StringBuilder("<COP>\n  <User>\n");
        body.append("    ").append(helper.tag("login", email));
        body.append("    ").append(helper.tag("password", password));
        body.append("  </User>\n");
        body.append("  <machine>\n    ").append(helper.tag("fingerprint", deviceId));
        body.append("    ").append(helper.tag("nickname", OAuthRequest.getDeviceName())).append("  </machine>\n");
        if (!TextUtils.isEmpty(tosReadToken) || !TextUtils.isEmpty(tosConsentToken)) {
            body.append("  <Tos>\n    ").append(helper.tag("read-token", tosReadToken));
            body.append("    ").append(helper.tag("consent-token", tosConsentToken)).append("  </Tos>\n");
        }
        body.append("  <ServiceCode>").append(serviceCode()).append("</ServiceCode>\n</COP>\n");
        RawCopRequest request = new RawCopRequest("/7/token/get", body.toString());
        String raw = request.execute();
        LoginResponse response = new LoginResponse();
        response.SetRawResponse(raw);
        response.Parse(raw);
        if (!response.IsSucces()) {
            throw loginFailure(response, raw, email);
        }
        Token token = requestOAuthToken(response.GetServerId(), response.GetToken());
        AuthData authData = new AuthData(response.GetServerId(), response.GetToken(), null, null,
                token.getJsonString(), "password", System.currentTimeMillis());
        return new Pair<LoginResponse, Data>(response, authData);
    }

    /**
     * Maps a refused COP sign-in to the exception the presenters handle.
     */
    protected Exception loginFailure(CopResponse response, String raw, String username) {
        if (raw != null && raw.contains("<auth-opts>")) {
            return new Requires2FaException(raw, username);
        }
        if (raw != null && raw.contains("<Tos>")) {
            return new RequiresTOSException(raw);
        }
        if (!response.IsTokenValid()) {
            return new InvalidTokenException(response.GetErrorMessage());
        }
        String message = response.GetErrorMessage();
        return new AuthenticationException(TextUtils.isEmpty(message) ? "Sign-in failed" : message);
    }

    /**
     * Exchanges a COP user id and session token for OAuth tokens.
     */
    protected Token requestOAuthToken(String uuid, String copToken) throws Exception {
        TokenRequest tokenRequest = new TokenRequest(uuid, copToken);
        if (!tokenRequest.Execute()) {
            String error = tokenRequest.GetResponse().GetError();
            throw new UnauthorizedException(error == null ? "Token request failed" : error);
        }
        return tokenRequest.GetResponse().GetToken();
    }

    /**
     * New OAuth tokens from a refresh token; null when the server refuses it.
     */
    protected Token refreshOAuthToken(String refreshToken) throws Exception {
        TokenRefreshRequest request = new TokenRefreshRequest(refreshToken, null, null);
        if (!request.Execute()) {
            return null;
        }
        return request.GetResponse().GetToken();
    }

    /**
     * A COP session token for a user from an OAuth access token.
     */
    protected String requestCopSessionToken(String uuid, String accessToken) throws IOException, InvalidTokenException {
        SessionTokenRequest request = new SessionTokenRequest(uuid, accessToken, 7, null);
        if (!request.Execute()) {
            throw new InvalidTokenException(request.GetResponse().GetErrorMessage());
        }
        return request.GetResponse().GetToken();
    }

    /**
     * Third-party sign-in with a provider token ("facebook", "google", "twitch", "wechat"). The
     * reply's authData is filled on success; a pending link, terms or two-factor step is thrown.
     */
    public SSILoginResponse loginWithThirdParty(String accessToken, String provider, String clientId,
                                                String deviceId, String linkKey) throws Exception {
        JSONObject form = new JSONObject();
        form.put("provider", provider);
        form.put("access_token", accessToken);
        form.put("client_id", clientId == null ? SynapseSDK.GetInstance().GetOAuthClientId() : clientId);
        form.put("device_id", deviceId);
        form.put("device_name", OAuthRequest.getDeviceName());
        form.put("scope", SynapseSDK.GetInstance().GetScope());
        if (linkKey != null) {
            form.put("link_key", linkKey);
        }
        return completeThirdParty(postThirdParty("/thirdparty/login", form));
    }

    /**
     * Resumes a third-party sign-in that stopped for the terms of service.
     */
    public SSILoginResponse loginWithThirdPartyResume(String sessionToken, String readToken, String consentToken) throws Exception {
        JSONObject form = new JSONObject();
        form.put("session_token", sessionToken);
        form.put("read_token", readToken == null ? "" : readToken);
        form.put("consent_token", consentToken == null ? "" : consentToken);
        form.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
        return completeThirdParty(postThirdParty("/thirdparty/resume", form));
    }

    private String postThirdParty(String path, JSONObject form) throws Exception {
        try {
            return ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetOAuthUrl() + path, 200, form, null);
        } catch (WSException e) {
            // Link, terms and two-factor steps come as non-200 replies with a JSON body.
            if (e.getMessage() != null && e.getMessage().trim().startsWith("{")) {
                return e.getMessage();
            }
            throw e;
        }
    }

    private SSILoginResponse completeThirdParty(String raw) throws Exception {
        SSILoginResponse response = new SSILoginResponse(raw);
        if (!TextUtils.isEmpty(response.link_key) && TextUtils.isEmpty(response.access_token)) {
            throw new SSIConflictException(response);
        }
        if ("tos_required".equals(response.error) || !TextUtils.isEmpty(response.tos_session_token)) {
            throw new RequiresTOSException(raw);
        }
        if ("tfa_required".equals(response.error) || !TextUtils.isEmpty(response.transactionId)
                || !TextUtils.isEmpty(response.authId)) {
            throw new Requires2FaException(response);
        }
        if (!TextUtils.isEmpty(response.error) || TextUtils.isEmpty(response.access_token)) {
            throw new AuthenticationException(response.error == null ? "Sign-in failed" : response.error);
        }
        JSONObject tokenJson = new JSONObject();
        tokenJson.put("access_token", response.access_token);
        tokenJson.put("refresh_token", response.refresh_token == null ? "" : response.refresh_token);
        tokenJson.put("token_type", response.token_type == null ? "" : response.token_type);
        tokenJson.put("scope", response.scope == null ? "" : response.scope);
        tokenJson.put("expires_in", response.expires_in);
        String copToken = requestCopSessionToken(response.razer_id, response.access_token);
        response.authData = new AuthData(response.razer_id, copToken, null, null, new Token(tokenJson).getJsonString(),
                "thirdparty", System.currentTimeMillis());
        return response;
    }

    /**
     * Terms of service to show: title, content (HTML) and read_token.
     */
    public JSONObject getTermsOfService(String sessionToken) throws Exception {
        String url = SynapseSDK.GetInstance().GetAccountApiUrl() + "/tos?lang="
                + java.net.URLEncoder.encode(Locale.getDefault().toLanguageTag(), "UTF-8")
                + (sessionToken == null ? "" : "&session_token=" + java.net.URLEncoder.encode(sessionToken, "UTF-8"));
        return new JSONObject(ApiRequestHelper.rawGet(url, 200, null, null));
    }

    /**
     * Records the user's acceptance of the terms read with readToken; returns the consent token.
     */
    public String acceptTermsOfService(String readToken, String sessionToken) throws Exception {
        JSONObject form = new JSONObject();
        form.put("read_token", readToken);
        if (sessionToken != null) {
            form.put("session_token", sessionToken);
        }
        String raw = ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetAccountApiUrl() + "/tos/consent",
                200, form, null);
        return new JSONObject(raw).getString("consent_token");
    }

    /**
     * Reads the profile of a user with a COP session token.
     */
    public UserDataV7 getUserDataV7(String uuid, String copToken) throws IOException, InvalidTokenException, WSException {
        RawCopRequest helper = new RawCopRequest("/7/user/get", null);
        String body = "<COP>\n  <User>\n    " + helper.tag("ID", uuid) + "    " + helper.tag("Token", copToken)
                + "  </User>\n  <ServiceCode>" + serviceCode() + "</ServiceCode>\n</COP>\n";
        String raw = new RawCopRequest("/7/user/get", body).execute();
        CopResponse response = new CopResponse();
        response.Parse(raw);
        if (!response.IsSucces()) {
            if (!response.IsTokenValid()) {
                throw new InvalidTokenException(response.GetErrorMessage());
            }
            throw new WSException(response.GetErrorCode(), response.GetErrorMessage());
        }
        UserDataV7 userData = new UserDataV7();
        userData.SetRawUserData(raw);
        mCachedUserData = userData;
        return userData;
    }

    /**
     * The profile read last, or null.
     */
    public UserDataV7 getCachedUserData() {
        return mCachedUserData;
    }

    protected void setCachedUserData(UserDataV7 userData) {
        mCachedUserData = userData;
    }

    public void clearCachedData() {
        mCachedUserData = null;
    }

    /**
     * Sends a support ticket; returns the server's reply.
     */
    public String submitCustomerSupportFeedback(CustomerSupport.Category category, String uuid, String email, String title,
                                                String description, boolean includeLogs, String deviceId) throws Exception {
        return CustomerSupport.Submit(category, uuid, email, title, description, includeLogs, deviceId, currentAccessToken());
    }

    /**
     * A current COP session token of the signed-in user. There is no signed-in user at this level.
     */
    public String refreshAndGetCopSessionToken() throws Exception {
        throw new com.tallavik.android.core.NotLoggedInException();
    }

    /**
     * Access token of the signed-in user for API calls, or null for none.
     */
    protected String currentAccessToken() {
        return null;
    }

    protected static Status statusOf(Exception e) {
        if (e instanceof IOException) {
            return new Status(Code.NO_NETWORK, e.getMessage());
        }
        if (e instanceof UnauthorizedException || e instanceof InvalidTokenException) {
            return new Status(Code.UNAUTHORIZED, e.getMessage());
        }
        return new Status(Code.SERVER_ERROR, e.getMessage());
    }
}
