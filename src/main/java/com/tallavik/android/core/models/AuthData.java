/*
 * Holds one login's identity and credentials: user id, session token, registration key, SSO and
 * OAuth credentials with the OAuth login type, the last login time in milliseconds, and an
 * optional one-time-password token. Values are set only through the two constructors and read back
 * through getters, since there are no setters.
 */
package com.tallavik.android.core.models;

public class AuthData implements Data {
    private String mUuid;
    private String mSessionToken;
    private String mRegistrationKey;
    private String mSSOCredentials;
    private String mOAuthCredentials;
    private String mOAuthLoginType;
    private long mLastLoginTimeMs;
    /**
     * Stays null unless the eight-argument constructor supplies it.
     */
    private String mOTPToken = null;

    /**
     * Leaves the OTP token null, so getOTPToken returns null for objects built this way.
     */
    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String OAuthCredentials, String OAuthLoginType, long lastLoginTimeMs) {
        mUuid = uuid;
        mSessionToken = sessionToken;
        mRegistrationKey = registrationKey;
        mSSOCredentials = ssoCredentials;
        mOAuthCredentials = OAuthCredentials;
        mOAuthLoginType = OAuthLoginType;
        mLastLoginTimeMs = lastLoginTimeMs;
    }

    /**
     * Same as the seven-argument form plus the OTP token; passing null here gives the same result
     * as the shorter constructor.
     */
    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String OAuthCredentials, String OAuthLoginType, long lastLoginTimeMs, String OTPToken) {
        mUuid = uuid;
        mSessionToken = sessionToken;
        mRegistrationKey = registrationKey;
        mSSOCredentials = ssoCredentials;
        mOAuthCredentials = OAuthCredentials;
        mOAuthLoginType = OAuthLoginType;
        mLastLoginTimeMs = lastLoginTimeMs;
        mOTPToken = OTPToken;
    }

    public long getLastLoginTimeMs() {
        return mLastLoginTimeMs;
    }

    public String getOAuthCredentials() {
        return mOAuthCredentials;
    }

    public String getOAuthLoginType() {
        return mOAuthLoginType;
    }

    public String getOTPToken() {
        return mOTPToken;
    }

    public String getRegistrationKey() {
        return mRegistrationKey;
    }

    public String getSSOCredentials() {
        return mSSOCredentials;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    public String getUuid() {
        return mUuid;
    }
}
