/*
 * Key names shared by the account code: the shared-preferences file name and the keys under which
 * account, certificate, token and OAuth data are stored, plus a profile-picture directory and a
 * user-data expiry. Both account type names come from string resources and are cached in static
 * fields on first request, so later calls ignore the Context passed in.
 */
package com.tallavik.android.auth.base;

import android.content.Context;

import com.tallavik.android.auth.R;

/**
 * This class contains common constants.
 */

public class CommonConstants
{
    // SharedPreferences
    public static final String RAZER_ACCOUNT_SHARED_PREF_FILE = "com.tallavik.cux.sharedprefs";

    /**
     * Last time the user logged in.
     */
    public static final String ACCOUNT_LAST_LOGIN_TIME =
        "com.tallavik.cux.base.LAST_LOGIN_TIME";

    // Accounts
    public static final String ACCOUNT_AVATAR_URL = "com.tallavik.account.user_data_avatar_url";

    public static final String USER_DATA_DIRTY = "com.tallavik.account.user_data_xml.dirty";
    public static final String ACCOUNT_USER_DATA_LAST_UPDATE_MS =
        "com.tallavik.account.user_data_xml.last_update";
    /**
     * The value is 30000, a long; measured against millisecond times such as the last-update
     * value, that is 30 seconds.
     */
    public static final long USER_DATA_EXPIRY = 30 * 1000;
    public static final String ACCOUNT_REG_KEY = "com.tallavik.account.registration_key";
    public static final String ACCOUNT_CERT_PRIVATE_KEY =
        "com.tallavik.account.sso.cert.private_key";
    public static final String ACCOUNT_CERT_PUBLIC_KEY =
        "com.tallavik.account.sso.cert.public_key";
    public static final String ACCOUNT_CERT_CSR = "com.tallavik.account.sso.cert.csr";
    public static final String ACCOUNT_CERT_USER_DATA_XML =
        "com.tallavik.account.sso.cert.userdata";
    /**
     * This resolves to "com.tallavik.account.sso.cert.userdata.savetime".
     */
    public static final String ACCOUNT_CERT_USER_DATA_SAVE_TIME =
        ACCOUNT_CERT_USER_DATA_XML + ".savetime";
    public static final String ACCOUNT_CERT_IS_ANON =
        "com.tallavik.account.sso.cert.anon";
    public static final String ACCOUNT_CERT_USER_EMAIL =
        "com.tallavik.account.sso.cert.user_email";

    public static final String ACCOUNT_CERT_SIGNED_CERT =
        "com.tallavik.account.sso.cert.signedcert";

    /**
     * Both certificate timing keys sit under the cux.base namespace, unlike the other certificate
     * keys under account.sso.cert.
     */
    public static final String ACCOUNT_LONG_LAST_CERT_REFRESH =
        "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH";
    public static final String ACCOUNT_LONG_CERT_EXPIRY =
        "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY";
    public static final String ACCOUNT_CERT_USER_REGISTRATION_DATE =
        "com.tallavik.cux.base.CERT_USER_REGISTRATION_DATE";

    /**
     * Caches for getAccountType and getAccountTypeCert; each is null until first requested and
     * then kept for as long as the class stays loaded.
     */
    private static String accounType, accountTypeCert;

    public static final String ACCOUNT_TYPE_GUEST = "com.tallavik.account.sso";

    public static final String RAZER_LAST_KNOWN_NAME_KEY =
        "com.tallavik.mobilekit.account.last_name";
    public static final String RAZER_ACCOUNT_LIST_KEY =
        "com.tallavik.mobilekit.account.list";
    public static final String RAZER_ACCOUNT_EXTRA_KEY =
        "com.tallavik.mobilekit.account.extra";
    public static final String ACCOUNT_NICKNAME =
        "com.tallavik.account.sso.nickname";

    /**
     * Session token
     */
    public static final String ACCOUNT_SESSION_TOKEN =
        "com.tallavik.account.session_token";

    /**
     * UUID as string value
     */
    public static final String ACCOUNT_UUID =
        "com.tallavik.account.uuid";

    /**
     * ID
     */
    public static final String ACCOUNT_RAZER_ID =
        "com.tallavik.account.sso.id";

    /**
     * Refresh Token (string)
     */
    public static final String ACCOUNT_REFRESH_TOKEN =
        "com.tallavik.account.sso.refresh_token";

    /**
     * It ends with a dot, so full keys are formed by appending a further part to this prefix.
     */
    public static final String ACCOUNT_SSI_ACCESS_TOKEN_PREFIX =
        "com.tallavik.account.sso.ssi.";

    /**
     * This is the legacy UUID string value.
     */
    public static final String ACCOUNT_UUID_LEGACY =
        "com.tallavik.cux.base.USER_ID";

    /**
     * It begins with a separator, so it joins directly onto a base path string.
     */
    public static final String PROFILE_PIC_DIRECTORY = "/rzr_prof_dir";
    public static final String ACCOUNT_ACTIVE_ACCOUNT = "com.tallavik.account.sso.active";

    public static final String ACCOUNT_OUATH_TYPE =
        "com.tallavik.account.oauth.type";
    public static final String ACCOUNT_OAUTH_SERVICE_CODE = "com.tallavik.account.oauth.service_code";

    public static final String ACCOUNT_OAUTH_SCOPE = "com.tallavik.account.oauth.scope";
    public static final String ACCOUNT_OAUTH_CLIENTID = "com.tallavik.account.oauth.client_id";
    public static final String ACCOUNT_OAUTH_CREDENTIALS = "com.tallavik.account.oauth.credentials";

    public static final String ACCOUNT_USER_AVATAR_BASE64 =
        "com.tallavik.account.user_data_avatar_base64";

    public static final String ACCOUNT_USER_DATA_XML =
        "com.tallavik.account.user_data_xml";

    public static final String ACCOUNT_ALLOWED_APPS = "com.tallavik.account.allowed_apps";

    public static final String SSO_CREDENTIALS = "com.tallavik.cux.base.SSO_CREDENTIALS";

    /**
     * Only static members, so the class is never instantiated.
     */
    private CommonConstants()
    {
    }

    // lazily loaded from resources on first use
    public static String getAccountType(Context context)
    {
        // Only a null cache causes a resource read, so the Context matters only on the first call.
        if (accounType == null)
        {
            accounType = context.getString(R.string.razer_account_type_name_raw);
        }
        return accounType;
    }

    public static String getAccountTypeCert(Context context)
    {
        // Same lazy caching as getAccountType, but for the certificate account type resource.
        if (accountTypeCert == null)
        {
            accountTypeCert = context.getString(R.string.razer_account_type_name_raw_cert);
        }
        return accountTypeCert;
    }
}
