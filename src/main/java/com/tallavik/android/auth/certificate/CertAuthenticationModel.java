/*
 * Keeps sign-in state in Android accounts of the certificate account type, where an is-anon flag
 * of "1" marks the guest and any other account is the user. Each sign-in ends in
 * createSignedCertFromAuthData. It makes an EC key pair and CSR, has the OAuth service sign the
 * certificate, and stores certificate, tokens and profile as account data. It then removes the
 * guest and publishes the user to Authentication. Later calls get tokens through currentToken and
 * refreshAndGetCopSessionToken. getLoggedInJWTToken signs one-hour JWTs with the stored key.
 * getInstance(Context) must run before getInstance().
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.ws.C;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.Authentication;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerUser;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.TFAAuthenticate;
import com.tallavik.android.core.cop.TFAAvailableMethodsRequest;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed-in state kept as a device certificate. Every sign-in (email, third party, two-factor) or
 * guest start ends with an EC key pair made on the device, a certificate request sent to the
 * account service and the signed certificate stored with the tokens in an Android account of the
 * certificate account type. A guest has an anonymous certificate of its own.
 *
 * The app backend is called with JWTs signed by the certificate's key (getLoggedInJWTToken).
 *
 * Endpoints used besides those of SynapseAuthenticationModel: OAuth /certificate/sign (CSR and
 * access token), /certificate/anonymous (CSR and device id), /thirdparty/link, and account API
 * /webcookie.
 */
public class CertAuthenticationModel extends SynapseAuthenticationModel {
    private static final String TAG = "CertAuthModel";

    /**
     * Every guest is stored under this one name, so saveAccount overwrites the previous guest's
     * data instead of adding a second guest.
     */
    private static final String ANON_ACCOUNT_NAME = "Guest";
    /**
     * Holds the time in ms at which the OAuth token was stored; currentToken and lifetimeOf
     * measure the token's age from it.
     */
    private static final String ACCOUNT_TOKEN_TIME = "com.tallavik.account.oauth.token_time";
    /**
     * Lifetime of the JWTs made by getLoggedInJWTToken.
     */
    private static final long JWT_LIFETIME_SECONDS = 60 * 60;

    /**
     * Shared by both getInstance methods; they are static synchronized, so creation and reads hold
     * the class lock.
     */
    private static CertAuthenticationModel instance;

    private final AccountManager mAccountManager;
    /**
     * In-memory profile, null until loaded. It is volatile so a value written on one thread is
     * seen on others without locking. getCachedLoggedInUserData fills it from the stored XML.
     */
    private volatile UserDataV7 mLoggedInUserData;

    private CertAuthenticationModel(Context context) {
        super(context);
        mAccountManager = AccountManager.get(mContext);
        // A stored user account is published at construction, so after a process restart
        // Authentication knows the user before any call is made.
        Account account = getUserAccount();
        if (account != null) {
            publishCurrentUser(account);
        }
    }

    /**
     * The model created by ModelCache (AuthCore.init). Throws if it was never created.
     */
    public static synchronized CertAuthenticationModel getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CertAuthenticationModel used before AuthCore.init");
        }
        return instance;
    }

    public static synchronized CertAuthenticationModel getInstance(Context context) {
        // Only the first context creates the instance; contexts passed later are ignored.
        if (instance == null) {
            instance = new CertAuthenticationModel(context);
        }
        return instance;
    }

    //region accounts

    private String accountType() {
        return CommonConstants.getAccountTypeCert(mContext);
    }

    private Account[] certAccounts() {
        try {
            // A SecurityException yields no accounts, so every caller then sees nobody signed in.
            return mAccountManager.getAccountsByType(accountType());
        } catch (SecurityException e) {
            Log.e(TAG, "Cannot read accounts", e);
            return new Account[0];
        }
    }

    private boolean isAnon(Account account) {
        // Only the exact value "1" marks a guest. createSignedCertFromAuthData writes "0" and
        // generateAonCertAndSave writes "1", and a missing value also counts as a user account.
        return "1".equals(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_CERT_IS_ANON));
    }

    /**
     * The signed-in (not anonymous) account, or null.
     */
    private Account getUserAccount() {
        // Returns the first non-guest account in the order the account manager gives.
        for (Account account : certAccounts()) {
            if (!isAnon(account)) {
                return account;
            }
        }
        return null;
    }

    private Account getAnonAccount() {
        for (Account account : certAccounts()) {
            if (isAnon(account)) {
                return account;
            }
        }
        return null;
    }

    private boolean hasSignedCert(Account account) {
        // Accepts null, so the result of getUserAccount or getAnonAccount can be passed straight
        // in.
        return account != null && !TextUtils.isEmpty(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_CERT_SIGNED_CERT));
    }

    private boolean isCertActive(Account account) {
        if (!hasSignedCert(account)) {
            return false;
        }
        try {
            // An expiry in the past, or any failure to read the stored certificate, counts as
            // inactive; getLoggedInJWTToken then renews it.
            return new CertModel(mAccountManager, account).getExpiry().getTime() > System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "Unreadable certificate", e);
            return false;
        }
    }

    private void publishCurrentUser(Account account) {
        try {
            // If the stored credentials cannot be parsed, the failure is only logged and
            // Authentication's current user stays as it was.
            Token token = new Token(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_OAUTH_CREDENTIALS));
            Authentication.getInstance().SetCurrentUser(new RazerUser(
                    mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID),
                    mAccountManager.getUserData(account, CommonConstants.ACCOUNT_SESSION_TOKEN),
                    account.name, account, token));
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the stored tokens", e);
        }
    }

    /**
     * Stores an account with its data, replacing an account of the same name. A refusal by the
     * account storage becomes ConflictWithAccountManagerStorageException.
     */
    private Account saveAccount(String name, Bundle data) throws ConflictWithAccountManagerStorageException {
        // An account is identified by name and type, so the same name finds an existing account.
        Account account = new Account(name, accountType());
        try {
            // addAccountExplicitly returns false when the account cannot be added, so each key is
            // written one by one. Keys not in data keep their old values.
            if (!mAccountManager.addAccountExplicitly(account, null, data)) {
                // The account exists already: its data is replaced.
                for (String key : data.keySet()) {
                    mAccountManager.setUserData(account, key, data.getString(key));
                }
            }
        } catch (SecurityException e) {
            throw new ConflictWithAccountManagerStorageException(e);
        }
        return account;
    }

    @SuppressWarnings("deprecation")
    private boolean removeAccount(Account account) {
        // A null account means there is nothing to remove, which counts as success; logout with
        // nobody signed in returns true.
        if (account == null) {
            return true;
        }
        try {
            return mAccountManager.removeAccountExplicitly(account);
        } catch (SecurityException e) {
            Log.e(TAG, "Cannot remove the account", e);
            return false;
        }
    }

    //endregion

    //region state

    public boolean isLoggedIn() {
        return hasSignedCert(getUserAccount());
    }

    public boolean isCertLoggedIn() {
        // True for either a user or a guest certificate.
        return hasSignedCert(getUserAccount()) || hasSignedCert(getAnonAccount());
    }

    /**
     * True while the app runs as a guest: only the anonymous certificate is present.
     */
    public boolean isCertLoggedInAnon() {
        // Any user account, even one without a certificate, rules out guest mode.
        return getUserAccount() == null && hasSignedCert(getAnonAccount());
    }

    public boolean hasAuthenticatedCert() {
        return hasSignedCert(getUserAccount());
    }

    /**
     * A signed-in certificate that has not passed its (padded) expiry.
     */
    public boolean hasActiveAuthenticatedCert() {
        return isCertActive(getUserAccount());
    }

    public boolean isLoggedInAndNoActiveAuthCert() {
        // True when a user account exists but its certificate is missing, expired or unreadable.
        return isLoggedIn() && !hasActiveAuthenticatedCert();
    }

    /**
     * Whether the stored account was authorised for this app (its package is in the account's
     * allowed apps).
     */
    public boolean isAppAllowedToUseThisApp() {
        Account account = getUserAccount();
        if (account == null) {
            return false;
        }
        String allowed = mAccountManager.getUserData(account, CommonConstants.ACCOUNT_ALLOWED_APPS);
        if (allowed == null) {
            return false;
        }
        // The list is comma-separated and each entry is trimmed before an exact match: "a.b, c.d"
        // matches package c.d. Sign-in stores only this app's package.
        for (String app : allowed.split(",")) {
            if (app.trim().equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name of the signed-in account (the email, or the UUID), or null.
     */
    public String getLoggedInAccountName() {
        Account account = getUserAccount();
        return account == null ? null : account.name;
    }

    /**
     * UUID of the signed-in user, or of the guest certificate; null when there is neither.
     */
    public String getLoggedInUUid() {
        // Falls back to the guest account when nobody is signed in.
        Account account = getUserAccount();
        if (account == null) {
            account = getAnonAccount();
        }
        return account == null ? null : mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID);
    }

    /**
     * SHA-1 of the device's Android id, in hex.
     */
    @SuppressLint("HardwareIds")
    public String getHashedDeviceId() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null when the system gives no Android id.
        return androidId == null ? null : C.sha1Hash(androidId);
    }

    /**
     * Intent that starts the host app afresh from its launcher activity.
     */
    public Intent getApplicationSplashIntent() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (intent == null) {
            // Without a launcher activity, a bare MAIN intent limited to this package is used.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(mContext.getPackageName());
        }
        // NEW_TASK with CLEAR_TASK drops the existing task so the app restarts from its first
        // screen, and it also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    //endregion

    //region sign-in

    /**
     * Email and password sign-in, then certificate and account.
     */
    public Account createSignedCertEmailPassword(String email, String password, String linkKey,
                                                 String tosReadToken, String tosConsentToken) throws Exception {
        // The raw Android id is sent here, while certificate requests send the hashed one; the
        // AuthData is the second item of the result.
        AuthData authData = (AuthData) LoginWithEmail(email, password, deviceId(), tosReadToken, tosConsentToken).second;
        return createSignedCertFromAuthData(authData, linkKey, email);
    }

    /**
     * Sign-in from a COP user id and session token obtained elsewhere.
     */
    public Account createSignedCertCopToken(String uuid, String copToken, String linkKey, String tosReadToken,
                                            String tosConsentToken, String deviceName) throws Exception {
        // The COP session token is exchanged for an OAuth token. The AuthData is stamped with
        // login type "cop" and the current time.
        Token token = requestOAuthToken(uuid, copToken);
        AuthData authData = new AuthData(uuid, copToken, null, null, token.getJsonString(), "cop", System.currentTimeMillis());
        // No email is passed, so the account name comes from the profile's primary email or else
        // the UUID.
        return createSignedCertFromAuthData(authData, linkKey);
    }

    public Account createSignedCertFromAuthData(AuthData authData, String linkKey) throws Exception {
        return createSignedCertFromAuthData(authData, linkKey, null);
    }

    /**
     * Makes the device certificate for a finished sign-in and stores the account, replacing a
     * previous one and the guest certificate. Links a pending third-party account when linkKey is
     * given, and reads the user's profile.
     */
    private Account createSignedCertFromAuthData(AuthData authData, String linkKey, String email) throws Exception {
        Token token = new Token(authData.getOAuthCredentials());
        // Linking happens before anything is stored, so an exception here or in the steps that
        // follow leaves the stored accounts untouched.
        if (!TextUtils.isEmpty(linkKey)) {
            JSONObject form = new JSONObject();
            form.put("link_key", linkKey);
            form.put("access_token", token.accessToken);
            ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetOAuthUrl() + "/thirdparty/link", 200, form, null);
        }

        // The certificate's common name is the user's UUID.
        CertModel cert = newCertificateRequest(authData.getUuid());
        JSONObject form = new JSONObject();
        form.put("csr", cert.getCsr());
        form.put("access_token", token.accessToken);
        form.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
        form.put("device_id", getHashedDeviceId());
        form.put("device_name", OAuthRequest.getDeviceName());
        String raw = ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetOAuthUrl() + "/certificate/sign", 200, form, null);
        // The signed certificate is read from the reply's "certificate" field; a missing field
        // throws before any account is written.
        cert.setSignedCert(new JSONObject(raw).getString("certificate"));

        UserDataV7 userData = null;
        // A failed profile read does not stop the sign-in; the account is then stored without
        // profile XML or save time.
        try {
            userData = getUserDataV7(authData.getUuid(), authData.getSessionToken());
        } catch (Exception e) {
            Log.e(TAG, "Profile not read after sign-in", e);
        }
        // When the caller gave no email, the profile's primary email is used.
        if (email == null && userData != null && userData.GetPrimaryEmail() != null) {
            email = userData.GetPrimaryEmail().Login;
        }

        // Starts from what CertModel keeps about the key and certificate, then adds the CSR,
        // tokens and flags.
        Bundle data = cert.toBundle();
        data.putString(CommonConstants.ACCOUNT_CERT_CSR, cert.getCsr());
        data.putString(CommonConstants.ACCOUNT_UUID, authData.getUuid());
        data.putString(CommonConstants.ACCOUNT_CERT_IS_ANON, "0");
        data.putString(CommonConstants.ACCOUNT_SESSION_TOKEN, authData.getSessionToken());
        data.putString(CommonConstants.ACCOUNT_OAUTH_CREDENTIALS, authData.getOAuthCredentials());
        data.putString(CommonConstants.ACCOUNT_OUATH_TYPE, authData.getOAuthLoginType());
        data.putString(ACCOUNT_TOKEN_TIME, String.valueOf(System.currentTimeMillis()));
        data.putString(CommonConstants.ACCOUNT_ALLOWED_APPS, mContext.getPackageName());
        data.putString(CommonConstants.ACCOUNT_LONG_LAST_CERT_REFRESH, String.valueOf(System.currentTimeMillis()));
        // May be null when neither the caller nor the profile gave an email.
        data.putString(CommonConstants.ACCOUNT_CERT_USER_EMAIL, email);
        if (userData != null) {
            data.putString(CommonConstants.ACCOUNT_CERT_USER_DATA_XML, userData.GetRawUserData());
            data.putString(CommonConstants.ACCOUNT_CERT_USER_DATA_SAVE_TIME, String.valueOf(System.currentTimeMillis()));
        }

        // A user account under another name is removed first; one with the same name is
        // overwritten by saveAccount. Signing in as "b@x" after "a@x" leaves only "b@x".
        Account old = getUserAccount();
        String name = !TextUtils.isEmpty(email) ? email : authData.getUuid();
        if (old != null && !old.name.equals(name)) {
            removeAccount(old);
        }
        Account account = saveAccount(name, data);
        // The guest is removed only after the user account is saved, so a failed save leaves the
        // guest in place.
        removeAccount(getAnonAccount());
        mLoggedInUserData = userData;
        // Publishing last means Authentication sees the user only when the account is complete.
        publishCurrentUser(account);
        return account;
    }

    /**
     * Guest start: an anonymous certificate for this device.
     */
    public Account generateAonCertAndSave() throws Exception {
        // The guest certificate's common name is the hashed device id, which is also sent as
        // device_id.
        CertModel cert = newCertificateRequest(getHashedDeviceId());
        JSONObject form = new JSONObject();
        form.put("csr", cert.getCsr());
        form.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
        form.put("device_id", getHashedDeviceId());
        // Unlike the user path, no access token is sent.
        String raw = ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetOAuthUrl() + "/certificate/anonymous", 200, form, null);
        JSONObject reply = new JSONObject(raw);
        cert.setSignedCert(reply.getString("certificate"));
        Bundle data = cert.toBundle();
        data.putString(CommonConstants.ACCOUNT_CERT_CSR, cert.getCsr());
        // Uses the UUID from the reply, or else the one CertModel gives.
        data.putString(CommonConstants.ACCOUNT_UUID, reply.optString("uuid", cert.getUUid()));
        data.putString(CommonConstants.ACCOUNT_CERT_IS_ANON, "1");
        data.putString(CommonConstants.ACCOUNT_LONG_LAST_CERT_REFRESH, String.valueOf(System.currentTimeMillis()));
        // The fixed name makes a new guest replace the old one's data.
        return saveAccount(ANON_ACCOUNT_NAME, data);
    }

    /**
     * Finishes a sign-in that needed an authenticator code (or a backup code).
     */
    public AuthData login2FAAuthenticator(boolean backupCode, String code, String authId, String deviceId,
                                          String transactionId) throws Exception {
        // The authenticator factory takes authId before transactionId, and the SMS factory takes
        // them the other way round.
        return completeTFA(TFAAuthenticate.createAuthenticatorReqest(backupCode, code, authId, deviceId, transactionId));
    }

    /**
     * Finishes a sign-in that needed a code sent by SMS (or a backup code).
     */
    public AuthData login2FASMS(boolean backupCode, String code, String transactionId, String deviceId,
                                String authId) throws Exception {
        return completeTFA(TFAAuthenticate.createSMSAuthenticatorReqest(backupCode, code, transactionId, deviceId, authId));
    }

    private AuthData completeTFA(TFAAuthenticate request) throws Exception {
        // A failed reply listing further auth options means another factor is still needed, so it
        // raises Requires2FaException with the raw reply. Any other failure is an invalid code.
        if (!request.Execute()) {
            LoginResponse response = request.GetResponse();
            String raw = response.GetRawResponse();
            if (raw != null && raw.contains("<auth-opts>")) {
                throw new Requires2FaException(raw, null);
            }
            throw new InvalidTokenException(response.GetErrorMessage());
        }
        LoginResponse response = request.GetResponse();
        // The reply's server id and token are the COP user id and session token, and they are
        // exchanged for an OAuth token.
        Token token = requestOAuthToken(response.GetServerId(), response.GetToken());
        // Login type "tfa"; the OTPToken element is taken from the raw reply, null when absent.
        return new AuthData(response.GetServerId(), response.GetToken(), null, null, token.getJsonString(), "tfa",
                System.currentTimeMillis(), elementText(response.GetRawResponse(), "OTPToken"));
    }

    private static String elementText(String xml, String name) {
        if (xml == null) {
            return null;
        }
        // Reads the text of the first matching element: "<OTPToken>abc</OTPToken>" gives "abc". An
        // element with attributes or child tags does not match and gives null.
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Asks for a new two-factor code for a transaction; returns the transaction id to use next.
     */
    public String resend2FA(String transactionId, String purpose) throws IOException, WSException {
        TFAAuthenticate request = TFAAuthenticate.createResendSMSRequest(transactionId, purpose);
        if (!request.Execute()) {
            throw new WSException(request.GetResponse().GetErrorCode(), request.GetResponse().GetErrorMessage());
        }
        // Keeps the given id when the reply has none.
        return request.getTransactionId() != null ? request.getTransactionId() : transactionId;
    }

    public ArrayList generateBackupCodes(String uuid, String copToken, String otpToken) throws IOException, WSException {
        return TFAAuthenticate.generateBackupCodes(uuid, copToken, otpToken).executeGenerateBackupCode();
    }

    //endregion

    //region signed-in user

    private Account requireUserAccount() throws NotLoggedInException {
        Account account = getUserAccount();
        if (account == null) {
            throw new NotLoggedInException();
        }
        return account;
    }

    /**
     * The signed-in user's profile as last read, without a network call.
     */
    public UserDataV7 getCachedLoggedInUserData() throws NotLoggedInException {
        Account account = requireUserAccount();
        // Loads lazily from the stored XML; with no stored XML it returns null even though a user
        // is signed in.
        if (mLoggedInUserData == null) {
            String xml = mAccountManager.getUserData(account, CommonConstants.ACCOUNT_CERT_USER_DATA_XML);
            if (xml != null) {
                UserDataV7 userData = new UserDataV7();
                userData.SetRawUserData(xml);
                mLoggedInUserData = userData;
            }
        }
        return mLoggedInUserData;
    }

    /**
     * Reads the signed-in user's profile from the server and stores it.
     */
    public UserDataV7 getAndSaveLoggedInUserData() throws Exception {
        Account account = requireUserAccount();
        // A new COP token is made each time, and the OAuth token may be refreshed along the way.
        String copToken = refreshAndGetCopSessionToken();
        UserDataV7 userData = getUserDataV7(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID), copToken);
        // The XML and its save time are stored so getCachedLoggedInUserData can rebuild the
        // profile later.
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_CERT_USER_DATA_XML, userData.GetRawUserData());
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_CERT_USER_DATA_SAVE_TIME, String.valueOf(System.currentTimeMillis()));
        mLoggedInUserData = userData;
        return userData;
    }

    @Override
    public UserDataV7 getCachedUserData() {
        // The superclass cache comes first, then the signed-in user's; the result is null when
        // nobody is signed in.
        UserDataV7 userData = super.getCachedUserData();
        if (userData != null) {
            return userData;
        }
        try {
            return getCachedLoggedInUserData();
        } catch (NotLoggedInException e) {
            return null;
        }
    }

    @Override
    public void clearCachedData() {
        super.clearCachedData();
        mLoggedInUserData = null;
    }

    /**
     * The stored OAuth token, refreshed with the refresh token when it has expired.
     */
    private Token currentToken(Account account) throws IOException, UnauthorizedException, UsageException {
        Token token;
        try {
            token = new Token(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_OAUTH_CREDENTIALS));
        } catch (Exception e) {
            // Missing or unparsable credentials become UsageException, not a network error.
            throw new UsageException("No stored token: " + e.getMessage());
        }
        // The expiry is stored as the absolute time; a parsed copy adds expires_in again, so the
        // stored save time is used instead.
        long saved = parseLong(mAccountManager.getUserData(account, ACCOUNT_TOKEN_TIME));
        long lifetime = lifetimeOf(account);
        // The token is reused while more than a minute is left. Saved at 1,000,000 ms with
        // lifetime 3,600,000, it is reused until now reaches 4,540,000. A lifetime of 0 always
        // refreshes.
        if (lifetime > 0 && saved + lifetime > System.currentTimeMillis() + 60_000) {
            return token;
        }
        Token refreshed;
        try {
            refreshed = refreshOAuthToken(token.refreshToken);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new UsageException(e.getMessage());
        }
        // A null refresh means the session cannot be renewed.
        if (refreshed == null) {
            throw new UnauthorizedException("The session has expired");
        }
        // A refresh reply without a refresh token keeps the old one, so the next refresh can still
        // run.
        if (TextUtils.isEmpty(refreshed.refreshToken)) {
            refreshed.refreshToken = token.refreshToken;
        }
        // Storing the new save time restarts the lifetime check.
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_OAUTH_CREDENTIALS, refreshed.getJsonString());
        mAccountManager.setUserData(account, ACCOUNT_TOKEN_TIME, String.valueOf(System.currentTimeMillis()));
        return refreshed;
    }

    /**
     * Lifetime of the stored token in ms, from the expires_in it was saved with.
     */
    private long lifetimeOf(Account account) {
        try {
            JSONObject json = new JSONObject(mAccountManager.getUserData(account, CommonConstants.ACCOUNT_OAUTH_CREDENTIALS));
            long expiry = json.optLong("expires_in");
            long saved = parseLong(mAccountManager.getUserData(account, ACCOUNT_TOKEN_TIME));
            // The lifetime is expires_in minus the save time. Saved at 1,000 with expires_in
            // 3,601,000, it is 3,600,000. An expires_in at or before the save time gives 0, which
            // forces a refresh.
            return expiry > saved ? expiry - saved : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            // Null or non-numeric text reads as 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * OAuth access token of the signed-in user for account API calls, refreshed when expired;
     * null when nobody is signed in or the session cannot be renewed.
     */
    public String getLoggedInAccessToken() {
        return currentAccessToken();
    }

    @Override
    protected String currentAccessToken() {
        Account account = getUserAccount();
        if (account == null) {
            return null;
        }
        // Any failure, refresh included, is logged and gives null; callers only see that there is
        // no token.
        try {
            return currentToken(account).accessToken;
        } catch (Exception e) {
            Log.e(TAG, "No access token", e);
            return null;
        }
    }

    /**
     * A fresh COP session token of the signed-in user, made from the OAuth access token and
     * stored.
     */
    @Override
    public String refreshAndGetCopSessionToken() throws IOException, UnauthorizedException, UsageException, WSException {
        Account account = getUserAccount();
        if (account == null) {
            throw new UnauthorizedException("Not logged in");
        }
        Token token = currentToken(account);
        String uuid = mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID);
        String copToken;
        try {
            // A rejected token is reported as UnauthorizedException, like an ended session.
            copToken = requestCopSessionToken(uuid, token.accessToken);
        } catch (InvalidTokenException e) {
            throw new UnauthorizedException(e.getMessage());
        }
        // Stored and then republished, so Authentication's current user carries the new session
        // token.
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_SESSION_TOKEN, copToken);
        publishCurrentUser(account);
        return copToken;
    }

    public List<JSONObject> getAvailableTFaMethod() throws IOException, TfaNotSetupException, WSException, UsageException, UnauthorizedException {
        // The refresh throws unless a user account exists, so getLoggedInUUid here gives the
        // user's UUID and not the guest's.
        String copToken = refreshAndGetCopSessionToken();
        return TFAAvailableMethodsRequest.getTFAAvailableMethods(getLoggedInUUid(), copToken);
    }

    /**
     * Sends a one-time code to the user's email or phone; returns its transaction id.
     */
    public String requestForOTPCode() throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException,
            UsageException, UnauthorizedException {
        String copToken = refreshAndGetCopSessionToken();
        return TFAAvailableMethodsRequest.requestForOTPCode(getLoggedInUUid(), copToken);
    }

    public String getOtpTokenAuthenticator(String pin) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode,
            UsageException, UnauthorizedException {
        String copToken = refreshAndGetCopSessionToken();
        return TFAAvailableMethodsRequest.getOtpTokenAuthenticator(getLoggedInUUid(), copToken, pin);
    }

    public String getOtpTokenEmailOrSMS(String transactionId, String pin) throws IOException, TfaNotSetupException, WSException,
            InvalidOtpCode, UsageException, UnauthorizedException {
        String copToken = refreshAndGetCopSessionToken();
        return TFAAvailableMethodsRequest.getOtpTokenEmailOrSMS(getLoggedInUUid(), copToken, transactionId, pin);
    }

    /**
     * Signs the user out on this device: removes the signed-in account. The guest certificate
     * stays (removeAnonCert removes it).
     */
    public boolean logout() {
        // Only the user account goes; the guest stays. The result is the removal's outcome, and it
        // is true when nobody was signed in.
        boolean removed = removeAccount(getUserAccount());
        Authentication.getInstance().SetCurrentUser(null);
        clearCachedData();
        try {
            // Removes every WebView cookie, not only those set by injectCookiesToWebview.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            Log.e(TAG, "Cookies not cleared", e);
        }
        return removed;
    }

    public boolean removeAnonCert() {
        return removeAccount(getAnonAccount());
    }

    /**
     * Gets a web session cookie for the signed-in user and sets it in the WebView cookie store;
     * the listener is called on the main thread.
     */
    public void injectCookiesToWebview(final WebView webView, final CompleteListener listener) {
        // CookieManager, the WebView and the listener are used on the main thread, while the
        // network calls run on a new thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Can itself refresh the OAuth token over the network, which is why it runs
                    // off the main thread.
                    String accessToken = currentAccessToken();
                    if (accessToken == null) {
                        throw new NotLoggedInException();
                    }
                    String raw = ApiRequestHelper.rawGet(SynapseSDK.GetInstance().GetAccountApiUrl() + "/webcookie", 200, null, accessToken);
                    final JSONObject reply = new JSONObject(raw);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            cookieManager.setAcceptThirdPartyCookies(webView, true);
                            // Each cookie string is set for the reply's url and also joined with
                            // "; " for the listener. "a=1" and "b=2" give "a=1; b=2", and no
                            // cookies give an empty string.
                            String url = reply.optString("url");
                            JSONArray cookies = reply.optJSONArray("cookies");
                            StringBuilder all = new StringBuilder();
                            for (int i = 0; cookies != null && i < cookies.length(); i++) {
                                String cookie = cookies.optString(i);
                                cookieManager.setCookie(url, cookie);
                                all.append(i == 0 ? "" : "; ").append(cookie);
                            }
                            // Writes the cookie store to disk before the listener runs.
                            cookieManager.flush();
                            listener.onComplete(all.toString());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure, including having no access token, reaches the listener
                            // on the main thread.
                            listener.failed(e);
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Sets the user id and nickname of the signed-in user (COP /7/user/post), then rereads the
     * profile. The status says what the server refused.
     */
    public Status updateRazerId(String razerId, String nickname) {
        try {
            StringBuilder fields = new StringBuilder();
            RawCopRequest helper = new RawCopRequest("/7/user/post", null);
            // Fields are indented XML elements made by RawCopRequest.tag; the nickname is sent
            // only when not empty.
            fields.append("    ").append(helper.tag("razer-id", razerId));
            if (!TextUtils.isEmpty(nickname)) {
                fields.append("    ").append(helper.tag("Nickname", nickname));
            }
            Status status = postUserFields(fields.toString());
            // A server error whose message contains "not available" in any case is reported with
            // the id-not-available code instead.
            if (status.code == Code.SERVER_ERROR && status.message != null
                    && status.message.toLowerCase(java.util.Locale.ENGLISH).contains("not available")) {
                return new Status(Code.RAZER_ID_NOT_AVAILABLE, status.message);
            }
            return status;
        } catch (Exception e) {
            // Exceptions become a Status through statusOf instead of being thrown.
            return statusOf(e);
        }
    }

    /**
     * Uploads a new profile picture (JPEG, base64 in the Avatar element) and rereads the profile.
     */
    public UserDataV7 updateAvatar(android.graphics.Bitmap picture) throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // JPEG at quality 90.
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        RawCopRequest helper = new RawCopRequest("/7/user/post", null);
        // NO_WRAP keeps the base64 text free of line breaks inside the Avatar element.
        Status status = postUserFields("    " + helper.tag("Avatar", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        // Turns the status into exceptions: no network becomes IOException and any other failure
        // becomes WSException.
        if (status.code == Code.NO_NETWORK) {
            throw new IOException(status.message);
        }
        if (status.code != Code.OK) {
            throw new WSException(0, status.message);
        }
        // Rereads the profile after postUserFields' own reread and returns it; unlike that reread,
        // a failure here is thrown.
        return getAndSaveLoggedInUserData();
    }

    private Status postUserFields(String fields) throws Exception {
        Account account = requireUserAccount();
        // A fresh COP token is needed because the body carries it with the user's ID.
        String copToken = refreshAndGetCopSessionToken();
        RawCopRequest helper = new RawCopRequest("/7/user/post", null);
        String body = "<COP>\n  <User>\n    " + helper.tag("ID", mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID))
                + "    " + helper.tag("Token", copToken) + fields + "  </User>\n  <ServiceCode>" + serviceCode()
                + "</ServiceCode>\n</COP>\n";
        String raw = new RawCopRequest("/7/user/post", body).execute();
        com.tallavik.android.core.cop.CopResponse response = new com.tallavik.android.core.cop.CopResponse();
        response.Parse(raw);
        // An invalid token gives UNAUTHORIZED, and other refusals give SERVER_ERROR with the
        // server's message.
        if (!response.IsSucces()) {
            if (!response.IsTokenValid()) {
                return new Status(Code.UNAUTHORIZED, response.GetErrorMessage());
            }
            return new Status(Code.SERVER_ERROR, response.GetErrorMessage());
        }
        try {
            // A failed reread is only logged, and the post still counts as OK.
            getAndSaveLoggedInUserData();
        } catch (Exception e) {
            Log.e(TAG, "Profile not reread", e);
        }
        return new Status(Code.OK, null);
    }
    //endregion

    //region certificates and JWT

    private String deviceId() {
        // The raw Android id, sent unhashed on email sign-in.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new P-256 key pair and a certificate request for it with the given common name.
     */
    private CertModel newCertificateRequest(String commonName) throws GeneralSecurityException {
        // Each request gets a new P-256 key pair, which CertModel keeps with the CSR so the later
        // certificate matches it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keyPair = generator.generateKeyPair();
        // A null common name becomes "device".
        return new CertModel(keyPair, buildCsr(keyPair, commonName == null ? "device" : commonName));
    }

    /**
     * PKCS#10 request in PEM: subject CN=commonName, the public key, signed with SHA256withECDSA.
     */
    private static String buildCsr(KeyPair keyPair, String commonName) throws GeneralSecurityException {
        byte[] cnOid = {0x06, 0x03, 0x55, 0x04, 0x03};
        // The common name is UTF-8 encoded and nested in der layers with the fixed name prefix to
        // form the subject.
        byte[] subject = der(0x30, der(0x31, der(0x30, concat(cnOid, der(0x0c, commonName.getBytes(StandardCharsets.UTF_8))))));
        // The signed part is fixed leading bytes, the subject, the public key from getEncoded and
        // fixed trailing bytes, all in one der layer.
        byte[] info = der(0x30, concat(new byte[]{0x02, 0x01, 0x00}, subject, keyPair.getPublic().getEncoded(), new byte[]{(byte) 0xa0, 0x00}));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(info);
        // The signature covers only info, which the key's owner proves by signing it.
        byte[] signed = signature.sign();
        byte[] algorithm = der(0x30, new byte[]{0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02});
        // The request is info, the fixed algorithm bytes and the signature, which der wraps after
        // one leading zero byte.
        byte[] csr = der(0x30, concat(info, algorithm, der(0x03, concat(new byte[]{0x00}, signed))));
        // Base64.DEFAULT breaks lines and ends with a newline, so the END marker starts on its own
        // line.
        return "-----BEGIN CERTIFICATE REQUEST-----\n"
                + Base64.encodeToString(csr, Base64.DEFAULT)
                + "-----END CERTIFICATE REQUEST-----\n";
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        // Lengths below 128 take one byte. Lengths up to 255 take 0x81 then the length. Larger
        // lengths take 0x82 then two bytes, so 300 is written as 0x82 0x01 0x2C.
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xff);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public String getLoggedInJWTToken() throws IOException, UsageException, UnauthorizedException, WSException {
        // Renews an expired certificate and adds no extra claims.
        return getLoggedInJWTToken(true, null);
    }

    /**
     * A JWT (ES256) signed with the certificate key of the signed-in user, or of the guest when
     * nobody is signed in; null when there is neither. The header carries the certificate (x5c);
     * the claims are sub (the UUID), client_id, iat, exp and the extra claims given. With
     * renewIfExpired an expired certificate is renewed first. When nobody is signed in and there
     * is no guest yet, the guest's certificate is made first (the app's continue-as-guest).
     */
    public String getLoggedInJWTToken(boolean renewIfExpired, Map<String, ?> claims)
            throws IOException, UsageException, UnauthorizedException, WSException {
        Account account = getUserAccount();
        boolean anon = false;
        if (account == null) {
            // With nobody signed in, the guest account is used and may still be null here.
            account = getAnonAccount();
            anon = true;
        }
        try {
            // A missing guest account or one without a certificate is replaced by a new guest
            // certificate.
            if (anon && !hasSignedCert(account)) {
                account = generateAonCertAndSave();
            }
        } catch (IOException | UsageException | UnauthorizedException | WSException e) {
            // Declared exceptions pass unchanged, and any other becomes UsageException.
            throw e;
        } catch (Exception e) {
            throw new UsageException(e.getMessage());
        }
        // A user account without a certificate gives null and is not renewed.
        if (!hasSignedCert(account)) {
            return null;
        }
        try {
            if (renewIfExpired && !isCertActive(account)) {
                // An expired guest gets a new anonymous certificate, and an expired user gets
                // renewCertificate.
                account = anon ? generateAonCertAndSave() : renewCertificate(account);
            }
            CertModel cert = new CertModel(mAccountManager, account);
            // Stripping the PEM markers and whitespace leaves the base64 DER text that x5c
            // carries.
            String der = cert.getSignedCert().replace("-----BEGIN CERTIFICATE-----", "")
                    .replace("-----END CERTIFICATE-----", "").replaceAll("\\s", "");
            JSONObject header = new JSONObject();
            header.put("alg", "ES256");
            header.put("typ", "JWT");
            header.put("x5c", new JSONArray().put(der));
            // JWT times are in seconds.
            long now = System.currentTimeMillis() / 1000;
            JSONObject payload = new JSONObject();
            payload.put("sub", mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID));
            payload.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
            payload.put("iat", now);
            // One hour: iat 1,000 gives exp 4,600.
            payload.put("exp", now + JWT_LIFETIME_SECONDS);
            if (claims != null) {
                // Extra claims are put last, so a claim named sub or exp replaces the standard
                // one.
                for (Map.Entry<String, ?> claim : claims.entrySet()) {
                    payload.put(claim.getKey(), claim.getValue());
                }
            }
            // Header and payload JSON are base64url-encoded and joined by a dot; the signature
            // covers exactly this string.
            String signingInput = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(payload.toString().getBytes(StandardCharsets.UTF_8));
            return signingInput + "." + base64Url(signEs256(cert.getPrivateKey(), signingInput));
        } catch (IOException | UnauthorizedException | WSException e) {
            throw e;
        } catch (Exception e) {
            throw new UsageException(e.getMessage());
        }
    }

    /**
     * A new certificate for the signed-in user, with a fresh key pair.
     */
    private Account renewCertificate(Account account) throws Exception {
        // The access token is refreshed first when it is near expiry.
        Token token = currentToken(account);
        String uuid = mAccountManager.getUserData(account, CommonConstants.ACCOUNT_UUID);
        // A new key pair, again with the UUID as common name.
        CertModel cert = newCertificateRequest(uuid);
        JSONObject form = new JSONObject();
        form.put("csr", cert.getCsr());
        form.put("access_token", token.accessToken);
        form.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());
        form.put("device_id", getHashedDeviceId());
        form.put("device_name", OAuthRequest.getDeviceName());
        String raw = ApiRequestHelper.rawFormBodyPostRawUrl(SynapseSDK.GetInstance().GetOAuthUrl() + "/certificate/sign", 200, form, null);
        cert.setSignedCert(new JSONObject(raw).getString("certificate"));
        Bundle data = cert.toBundle();
        // Only CertModel's keys are overwritten; the UUID, tokens and profile stay as they were.
        for (String key : data.keySet()) {
            mAccountManager.setUserData(account, key, data.getString(key));
        }
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_CERT_CSR, cert.getCsr());
        mAccountManager.setUserData(account, CommonConstants.ACCOUNT_LONG_LAST_CERT_REFRESH, String.valueOf(System.currentTimeMillis()));
        return account;
    }

    /**
     * ES256 signature in the JWS form: R and S as 32-byte big-endian numbers.
     */
    private static byte[] signEs256(PrivateKey key, String input) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(input.getBytes(StandardCharsets.UTF_8));
        byte[] der = signature.sign();
        // SEQUENCE { INTEGER r, INTEGER s }
        int offset = (der[1] & 0x80) != 0 ? 3 : 2;
        int rLength = der[offset + 1];
        // A leading zero byte inside r is dropped by BigInteger, since signum 1 reads the bytes as
        // unsigned.
        BigInteger r = new BigInteger(1, java.util.Arrays.copyOfRange(der, offset + 2, offset + 2 + rLength));
        int sOffset = offset + 2 + rLength;
        int sLength = der[sOffset + 1];
        BigInteger s = new BigInteger(1, java.util.Arrays.copyOfRange(der, sOffset + 2, sOffset + 2 + sLength));
        // JWS wants r then s, 32 bytes each, 64 in all.
        byte[] out = new byte[64];
        copyUnsigned(r, out, 0);
        copyUnsigned(s, out, 32);
        return out;
    }

    private static void copyUnsigned(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        // toByteArray can give 33 bytes with a sign byte, and the start of 1 drops it. Shorter
        // values are right-aligned: a 31-byte r fills out[1..31] and out[0] stays 0.
        int start = bytes.length > 32 ? bytes.length - 32 : 0;
        int length = bytes.length - start;
        System.arraycopy(bytes, start, out, offset + 32 - length, length);
    }

    private static String base64Url(byte[] bytes) {
        // URL-safe, unpadded and unwrapped, as JWT segments require.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    //endregion
}
